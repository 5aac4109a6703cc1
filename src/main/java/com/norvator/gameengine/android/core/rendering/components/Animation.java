/*
 * Adds nothing to MeshContainer, so it draws the same way.
 */
package com.norvator.gameengine.android.core.rendering.components;

public class Animation extends MeshContainer {

    private static final long serialVersionUID = 3944492743577132983L;

    public Animation() {

    }
}

/*
 * Base for per-mesh draw hooks. Mesh.draw calls each preDraw in list order before the geometry and
 * each postDraw afterward.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import java.io.Serializable;

public abstract class Modifier implements Serializable {

    private static final long serialVersionUID = -6459498108765280485L;

    public abstract void preDraw();

    public abstract void postDraw();
}

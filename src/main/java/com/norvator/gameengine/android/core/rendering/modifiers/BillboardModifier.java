/*
 * Both hooks are empty, so adding this modifier leaves a mesh's drawing unchanged.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

public class BillboardModifier extends Modifier {

    private static final long serialVersionUID = 5034093528921880412L;

    @Override
    public void preDraw() {

    }

    @Override
    public void postDraw() {

    }
}

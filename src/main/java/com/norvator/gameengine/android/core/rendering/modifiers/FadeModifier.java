/*
 * Both hooks are empty, so this modifier currently has no effect on drawing.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

public class FadeModifier extends Modifier {

    private static final long serialVersionUID = -3004535689668085461L;

    public FadeModifier() {

    }

    @Override
    public void preDraw() {
    }

    @Override
    public void postDraw() {
    }
}

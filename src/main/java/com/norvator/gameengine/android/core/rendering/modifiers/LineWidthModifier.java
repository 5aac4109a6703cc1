/*
 * Sets the GL line width before drawing. postDraw does not restore the width, so it carries over
 * to later line drawings.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import com.norvator.gameengine.android.core.Engine;

public class LineWidthModifier extends Modifier {

    private static final long serialVersionUID = 8038778938674892534L;

    public LineWidthModifier() {

    }

    public float width;

    @Override
    public void preDraw() {
        Engine.instance.gl10.glLineWidth(width);
    }

    @Override
    public void postDraw() {

    }
}

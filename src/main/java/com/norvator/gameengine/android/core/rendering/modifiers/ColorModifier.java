/*
 * Draws a mesh in one flat color. preDraw turns off 2D texturing and texture coordinate arrays so
 * only the glColor4f color shows. If this modifier sits after a TextureModifier in a mesh's list,
 * it cancels that texture.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import com.norvator.gameengine.android.core.Engine;

import javax.microedition.khronos.opengles.GL10;

public class ColorModifier extends Modifier {

    private static final long serialVersionUID = -7930907346016497004L;

    /**
     * The components default to 0, so an unset modifier gives transparent black; GL clamps values
     * to 0 to 1.
     */
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public ColorModifier() {
        super();
    }

    @Override
    public void preDraw() {
        Engine.instance.gl10.glDisable(GL10.GL_TEXTURE_2D);
        Engine.instance.gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        Engine.instance.gl10.glColor4f(red, green, blue, alpha);
    }

    @Override
    public void postDraw() {
        // Leaves the current color as GL's default, opaque white, after the draw.
        Engine.instance.gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }
}

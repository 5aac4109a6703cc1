/*
 * Draws a mesh with a texture. preDraw enables 2D texturing and the texture coordinate array,
 * binds the texture's GL id and points GL at its coordinate buffer. postDraw turns both off again.
 * The texture passed to the constructor must be non-null, with a loaded map, before drawing.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.texturing.Texture;

import javax.microedition.khronos.opengles.GL10;

public class TextureModifier extends Modifier {

    private static final long serialVersionUID = 5553860082836979422L;

    public Texture            texture;

    public TextureModifier(Texture texture) {
        this.texture = texture;
    }

    @Override
    public void preDraw() {
        Engine.instance.gl10.glEnable(GL10.GL_TEXTURE_2D);
        Engine.instance.gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        Engine.instance.gl10.glBindTexture(GL10.GL_TEXTURE_2D, texture.map.glID);
        // The coordinates use the texture's own size, type and stride. Each drawn index selects a
        // texture coordinate alongside its vertex.
        Engine.instance.gl10.glTexCoordPointer(texture.size, texture.type, texture.stride, texture.buffer());
    }

    @Override
    public void postDraw() {
        Engine.instance.gl10.glDisable(GL10.GL_TEXTURE_2D);
        Engine.instance.gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
}

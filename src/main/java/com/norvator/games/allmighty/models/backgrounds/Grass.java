/*
 * Ground layer made of one large textured square. prepareForRender builds it once from static
 * vertex, index and texture arrays and then attaches the grass texture.
 */
package com.norvator.games.allmighty.models.backgrounds;

import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Texture;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;

public class Grass extends Background {
	private static final long serialVersionUID = -1915276210583773205L;
	/**
	 * Square 10,000 units on a side, centred on the origin at depth -0.1.
	 */
	private static float[] vertices = new float[]
			{
				-5000f, -5000f, -0.1f,
				5000f,  -5000f, -0.1f,
				-5000f, 5000f, -0.1f,
				5000f, 5000f, -0.1f,
			};
	private static short[] indices = new short[] {0, 1, 2, 2, 3, 1};
	/**
	 * Texture coordinates reach 10 on both axes, so with a repeating wrap mode the image tiles ten
	 * times across the square.
	 */
	private static float[] textures = new float[] 
			{
				0, 10,
				10, 10,
				0, 0,
				10, 0,
			};
	private Texture grassTexture = null;
	private TextureModifier grassTextureModifier = null;
	
	public Grass() {
		type = Background.BACKGROUND_TYPE_GRASS;
	}
	
	@Override
	public void prepareForRender() {
		// grassTexture doubles as the done flag. If creation throws, it stays null and the setup
		// is retried on the next call.
		if(grassTexture == null) {
			try {
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				ResourceBitmap rb = new ResourceBitmap();
				rb.id = R.drawable.grass;
				grassTexture = TextureFactory.instance.createTexture(rb, textures);
				
				grassTextureModifier = new TextureModifier(grassTexture);
				drawing.addModifier(grassTextureModifier);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

/*
 * Builds one textured mesh for a fixed 10 by 10 grid of ground tiles centred on the origin, and
 * removes tile objects from the background layer. The grid is generated on the first update after
 * construction or deserialization, because the coordinate arrays are transient. prepareForRender
 * attaches the grass texture once. When the modifier already exists at build time, update replaces
 * its texture so that it uses the new coordinates.
 */
package com.norvator.games.allmighty.models.backgrounds;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Texture;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.rendering.MeshArray;

public class BackgroundTileAggregator extends GameObject {
	private static final long serialVersionUID = 2669146373389056740L;

	private static final int VERTEX_COORDINATE_PER_GAMEOBJECT = 18;
	private static final int TEXTURE_COORDINATE_PER_GAMEOBJECT = 12;
	/**
	 * Half the side of each tile, so tiles are 1000 wide, which equals the grid step
	 * BackgroundTile.TILE_SIZE; neighbouring tiles meet edge to edge.
	 */
	private static final float BACKGROUND_TILE_SIZE = 500f;
	private static final float BACKGROUND_ZPOS = 0f;
	/**
	 * These are transient, so they are null after deserialization and the null check in update
	 * regenerates the grid.
	 */
	private transient float[] vertexCoordinates = null;
	private transient float[] textureCoordinates = null;
	private Texture drawingTexture = null;
	private TextureModifier drawingTextureModifier = null;
	
	public BackgroundTileAggregator() {
		drawing = new MeshArray();
	}
	
	@Override
	public void update() {
		super.update();
		try {
			if(vertexCoordinates == null) {
				// 10 x 10 grid of tiles
				vertexCoordinates = new float[100 * VERTEX_COORDINATE_PER_GAMEOBJECT];
				textureCoordinates = new float[100 * TEXTURE_COORDINATE_PER_GAMEOBJECT];
				int counter = 0;
				
				// Every tile maps the whole texture once, u and v from 0 to 1, in the same
				// six-vertex order as the positions, with v 1 at the lower y edge.
				float[] tempTextureCoordinates = new float[TEXTURE_COORDINATE_PER_GAMEOBJECT];
				tempTextureCoordinates[0]	=	0f;
				tempTextureCoordinates[1]	=	1f;
				tempTextureCoordinates[2]	=	1f;
				tempTextureCoordinates[3]	=	1f;
				tempTextureCoordinates[4]	=	0f;
				tempTextureCoordinates[5]	=	0f;
				tempTextureCoordinates[6]	=	0f;
				tempTextureCoordinates[7]	=	0f;
				tempTextureCoordinates[8]	=	1f;
				tempTextureCoordinates[9]	=	0f;
				tempTextureCoordinates[10]	=	1f;
				tempTextureCoordinates[11]	=	1f;
				
				// x and y each take the ten values -4500, -3500, ..., 4500, which gives the 100
				// tiles the arrays hold; with half size 500 the grid covers -5000 to 5000 on both
				// axes.
				for(float x = -4500; x < 5500; x += BackgroundTile.TILE_SIZE ) {
					for(float y = -4500; y < 5500; y += BackgroundTile.TILE_SIZE ) {
						float[] tempVertexCoordinates = new float[VERTEX_COORDINATE_PER_GAMEOBJECT];
						tempVertexCoordinates[0]	=	x - BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[1]	=	y - BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[2]	=	BACKGROUND_ZPOS;
						tempVertexCoordinates[3]	=	x + BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[4]	=	y - BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[5]	=	BACKGROUND_ZPOS;
						tempVertexCoordinates[6]	=	x - BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[7]	=	y + BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[8]	=	BACKGROUND_ZPOS;
						tempVertexCoordinates[9]	=	x - BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[10]	=	y + BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[11]	=	BACKGROUND_ZPOS;
						tempVertexCoordinates[12]	=	x + BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[13]	=	y + BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[14]	=	BACKGROUND_ZPOS;
						tempVertexCoordinates[15]	=	x + BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[16]	=	y - BACKGROUND_TILE_SIZE;
						tempVertexCoordinates[17]	=	BACKGROUND_ZPOS;
						
						// Each tile's 18 and 12 floats go into slot counter. The outer loop is x,
						// so (-4500, -4500) is slot 0 and (-4500, -3500) is slot 1.
						System.arraycopy(tempVertexCoordinates, 0, vertexCoordinates, counter * VERTEX_COORDINATE_PER_GAMEOBJECT, VERTEX_COORDINATE_PER_GAMEOBJECT);
						System.arraycopy(tempTextureCoordinates, 0, textureCoordinates, counter * TEXTURE_COORDINATE_PER_GAMEOBJECT, TEXTURE_COORDINATE_PER_GAMEOBJECT);
						
						++counter;
					}
				}
				
				// Tile objects are removed from the background layer, and this happens only on the
				// first build.
				Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX);
				for(int i = 0; i < layer.gameObjects.size(); i++) {
					GameObject gameObject = layer.gameObjects.get(i);
					if(gameObject.type == Background.BACKGROUND_TYPE_TILE) {
						Engine.instance.removeGameObject(gameObject, layer);
					}
				}

				drawing.setVertices(vertexCoordinates);
				// Once the modifier exists, the texture must be remade, because the new
				// coordinates only take effect through TextureFactory.createTexture.
				if(drawingTextureModifier != null) {
					ResourceBitmap bitmap = new ResourceBitmap();
					bitmap.id = R.drawable.grass;
					drawingTexture = TextureFactory.instance.createTexture(bitmap, textureCoordinates);
					drawingTextureModifier.texture = drawingTexture;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Attaches the grass texture once, detected by the null modifier, using the current arrays. It
	 * expects update to have built them first, and a failure before the modifier is created is
	 * retried on the next call.
	 */
	@Override
	public void prepareForRender() {
		super.prepareForRender();
		if(drawingTextureModifier == null) {
			try {
				drawing.setVertices(vertexCoordinates);
				ResourceBitmap bitmap = new ResourceBitmap();
				bitmap.id = R.drawable.grass;
				drawingTexture = TextureFactory.instance.createTexture(bitmap, textureCoordinates);
				drawingTextureModifier = new TextureModifier(drawingTexture);
				drawing.addModifier(drawingTextureModifier);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

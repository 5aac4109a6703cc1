/*
 * Merges every bush, rock and tree in the background layer into one textured triangle mesh drawn
 * as a single object. update watches the layer's object count, and when it changes it rebuilds a
 * vertex array and a matching texture coordinate array with one square per such object; each
 * square samples its own column of one sprite sheet. prepareForRender creates the texture modifier
 * once from those arrays, and later rebuilds in update replace the modifier's texture so texture
 * coordinates stay in step with the vertices. Grass and tile objects count toward change detection
 * but get no square.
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

public class BackgroundAggregator extends GameObject {
	private static final long serialVersionUID = 153203011961340670L;
	/**
	 * Each square is two triangles of three vertices, with x, y and z per vertex: 6 * 3 = 18
	 * floats.
	 */
	private static final int VERTEX_COORDINATE_PER_GAMEOBJECT = 18;
	/**
	 * The same six vertices carry u and v each: 6 * 2 = 12 floats per square.
	 */
	private static final int TEXTURE_COORDINATE_PER_GAMEOBJECT = 12;
	/**
	 * Holds the layer size at the last rebuild. Because it is transient, it is 0 after
	 * deserialization, which forces a rebuild on the next update.
	 */
	private transient int backGroundObjectCount = 0;
	/**
	 * Half the side of a bush or rock square, so those are 100 units wide; trees use 75 and are
	 * 150 wide.
	 */
	private static final float BACKGROUND_SIZE = 50f;
	private static final float BACKGROUND_SIZE_TREE = 75f;
	/**
	 * Trees get a higher z (0.1) than bushes and rocks (0.02), and both are above the tile grid's
	 * z of 0.
	 */
	private static final float BACKGROUND_ZPOS = 0.02f;
	private static final float BACKGROUND_ZPOS_TREE = 0.1f;
	/**
	 * Both arrays are rebuilt whole on each change, and their lengths are always the drawn count
	 * times 18 and 12.
	 */
	private float[] vertexCoordinates = null;
	private float[] textureCoordinates = null;
	private Texture drawingTexture = null;
	/**
	 * Stays null until prepareForRender runs. update checks it to decide whether a new texture
	 * must be made alongside the new vertices.
	 */
	private TextureModifier drawingTextureModifier = null;
	
	public BackgroundAggregator() {
		drawing = new MeshArray();
	}
	
	@Override
	public void update() {
		super.update();
		try {
			// A rebuild happens only when the layer's total object count differs from the stored
			// one, or the stored count is 0. An object that moves while none is added or removed
			// leaves the mesh as built. With an empty layer the stored count stays 0, so this
			// branch runs on every update and builds empty arrays.
			if(backGroundObjectCount != Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects.size() || backGroundObjectCount == 0) {
				Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX);
				
				// The first pass counts the drawable types so the arrays can be sized exactly. Its
				// type test must match the one in the second pass, or the writes will not line up
				// with the array lengths.
				int workingGroundObjectCount = 0;
				for(int i = 0; i < layer.gameObjects.size(); i++) {
					GameObject gameObject = layer.gameObjects.get(i);
					if(gameObject.type == Background.BACKGROUND_TYPE_BUSH || gameObject.type == Background.BACKGROUND_TYPE_ROCK || gameObject.type == Background.BACKGROUND_TYPE_TREE) {
						++workingGroundObjectCount;
					}
				}

				vertexCoordinates = new float[workingGroundObjectCount * VERTEX_COORDINATE_PER_GAMEOBJECT];
				textureCoordinates = new float[workingGroundObjectCount * TEXTURE_COORDINATE_PER_GAMEOBJECT];
				// counter advances only for drawn objects, so squares are packed with no gaps for
				// grass or tiles. For a layer holding a tile, a bush, a rock and a tree, the bush
				// is square 0 and the tree is square 2, starting at vertex index 36 and texture
				// index 24.
				int counter = 0;
				for(int i = 0; i < layer.gameObjects.size(); i++) {
					GameObject gameObject = layer.gameObjects.get(i);
					if(gameObject.type == Background.BACKGROUND_TYPE_BUSH || gameObject.type == Background.BACKGROUND_TYPE_ROCK || gameObject.type == Background.BACKGROUND_TYPE_TREE) {
						if(gameObject.type == Background.BACKGROUND_TYPE_BUSH) {
							// Vertex order is (-,-), (+,-), (-,+), then (-,+), (+,+), (+,-): two
							// triangles sharing a diagonal. A bush at (300, 200) spans x 250 to
							// 350 and y 150 to 250 at z 0.02.
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 0]	=	gameObject.location.x - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 1]	=	gameObject.location.y - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 2]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 3]	=	gameObject.location.x + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 4]	=	gameObject.location.y - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 5]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 6]	=	gameObject.location.x - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 7]	=	gameObject.location.y + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 8]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 9]	=	gameObject.location.x - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 10]	=	gameObject.location.y + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 11]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 12]	=	gameObject.location.x + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 13]	=	gameObject.location.y + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 14]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 15]	=	gameObject.location.x + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 16]	=	gameObject.location.y - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 17]	=	BACKGROUND_ZPOS;
									
							// The bush samples u 0.25 to 0.375, one eighth of the sheet's width,
							// over its full height. v is 1 at the lower y edge and 0 at the upper,
							// following the vertex order above.
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 0]		=	0.25f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 1]		=	1f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 2]		=	0.375f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 3]		=	1f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 4]		=	0.25f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 5]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 6]		=	0.25f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 7]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 8]		=	0.375f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 9]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 10]	=	0.375f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 11]	=	1f;
						}
						
						if(gameObject.type == Background.BACKGROUND_TYPE_ROCK) {
							// Rocks use the same 100-unit square and depth as bushes; only the
							// texture column differs.
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 0]	=	gameObject.location.x - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 1]	=	gameObject.location.y - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 2]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 3]	=	gameObject.location.x + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 4]	=	gameObject.location.y - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 5]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 6]	=	gameObject.location.x - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 7]	=	gameObject.location.y + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 8]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 9]	=	gameObject.location.x - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 10]	=	gameObject.location.y + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 11]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 12]	=	gameObject.location.x + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 13]	=	gameObject.location.y + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 14]	=	BACKGROUND_ZPOS;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 15]	=	gameObject.location.x + BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 16]	=	gameObject.location.y - BACKGROUND_SIZE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 17]	=	BACKGROUND_ZPOS;
						
							// The rock column is u 0.375 to 0.5, just right of the bush column.
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 0]		=	0.375f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 1]		=	1f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 2]		=	0.5f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 3]		=	1f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 4]		=	0.375f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 5]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 6]		=	0.375f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 7]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 8]		=	0.5f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 9]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 10]	=	0.5f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 11]	=	1f;
						}
						
						if(gameObject.type == Background.BACKGROUND_TYPE_TREE) {
							// Trees use half size 75 and z 0.1, so a tree at (0, 0) covers -75 to
							// 75 on both axes.
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 0]	=	gameObject.location.x - BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 1]	=	gameObject.location.y - BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 2]	=	BACKGROUND_ZPOS_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 3]	=	gameObject.location.x + BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 4]	=	gameObject.location.y - BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 5]	=	BACKGROUND_ZPOS_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 6]	=	gameObject.location.x - BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 7]	=	gameObject.location.y + BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 8]	=	BACKGROUND_ZPOS_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 9]	=	gameObject.location.x - BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 10]	=	gameObject.location.y + BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 11]	=	BACKGROUND_ZPOS_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 12]	=	gameObject.location.x + BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 13]	=	gameObject.location.y + BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 14]	=	BACKGROUND_ZPOS_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 15]	=	gameObject.location.x + BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 16]	=	gameObject.location.y - BACKGROUND_SIZE_TREE;
							vertexCoordinates[counter * VERTEX_COORDINATE_PER_GAMEOBJECT + 17]	=	BACKGROUND_ZPOS_TREE;
											
							// The tree column is u 0.5 to 0.625, next to the rock column.
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 0]		=	0.5f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 1]		=	1f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 2]		=	0.625f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 3]		=	1f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 4]		=	0.5f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 5]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 6]		=	0.5f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 7]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 8]		=	0.625f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 9]		=	0f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 10]	=	0.625f;
							textureCoordinates[counter * TEXTURE_COORDINATE_PER_GAMEOBJECT + 11]	=	1f;
						}
						
						++counter;
					}
				}
				
				// Vertices are replaced on every rebuild. Texture coordinates are only passed to
				// TextureFactory.createTexture, so once prepareForRender has made the modifier, a
				// new texture is built here from the new coordinates.
				drawing.setVertices(vertexCoordinates);
				if(drawingTextureModifier != null) {
					ResourceBitmap bitmap = new ResourceBitmap();
					bitmap.id = R.drawable.background_location_sprites;
					drawingTexture = TextureFactory.instance.createTexture(bitmap, textureCoordinates);
					drawingTextureModifier.texture = drawingTexture;
				}
				
				// This stores the total layer size, not the drawn count, because the check above
				// compares against the total.
				backGroundObjectCount = Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects.size();
			}
		} catch (Exception e) {
			// A failure during a rebuild is only printed. backGroundObjectCount then keeps its old
			// value, so the next update tries the rebuild again.
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the texture setup once, detected by the null modifier: it loads the current vertices,
	 * builds the sprite sheet texture from the current texture coordinates and attaches it. It
	 * expects update to have built the arrays first, since otherwise null arrays are passed on. A
	 * failure before the modifier is created is retried on the next call.
	 */
	@Override
	public void prepareForRender() {
		super.prepareForRender();
		try {
			if(drawingTextureModifier == null) {
				drawing.setVertices(vertexCoordinates);
				ResourceBitmap bitmap = new ResourceBitmap();
				bitmap.id = R.drawable.background_location_sprites;
				drawingTexture = TextureFactory.instance.createTexture(bitmap, textureCoordinates);
				drawingTextureModifier = new TextureModifier(drawingTexture);
				drawing.addModifier(drawingTextureModifier);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Combines every building on the playing layer into one background mesh. Each update asks
 * GameControl for the building count and, when it differs from the cached count or is zero,
 * rescans the layer and rebuilds one textured quad per building. prepareForRender runs once: it
 * stores the vertices, then creates the texture and the modifier that carries it. Later rebuilds
 * in update replace the texture on that same modifier. Because buildingCount is transient, a
 * deserialized object starts at zero and rebuilds on its next update.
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
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.rendering.MeshArray;

public class BuildingBackgroundAggregator extends GameObject {
	/**
	 * Depth given to every quad vertex, so all building backgrounds lie on one plane.
	 */
	private static final float BACKGROUND_ZPOS = 0.02f;
	private static final long serialVersionUID = 4960634470574367650L;
	/**
	 * Transient, so after deserialization it reads 0 and forces a rebuild.
	 */
	private transient int buildingCount = 0;

	/**
	 * Two triangles of three vertices, with x, y and z per vertex, give 6*3 = 18 floats per
	 * building.
	 */
	private static final int VERTEX_COORDINATE_PER_GAMEOBJECT = 6*3;
	/**
	 * A u, v pair for each of the same six vertices gives 6*2 = 12 floats.
	 */
	private static final int TEXTURE_COORDINATE_PER_GAMEOBJECT = 6*2;
	private float[] vertexCoordinates = null;
	private float[] textureCoordinates = null;
	
	private Texture drawingTexture = null;
	private TextureModifier drawingTextureModifier = null;
	
	public BuildingBackgroundAggregator() {
		drawing = new MeshArray();
	}
	
	@Override
	public void update() {
		super.update();
		try {
			int workingCount = GameControl.instance.getBuildingCount();
			// A zero count rebuilds on every call, which also covers the first update after
			// construction.
			if(buildingCount != workingCount || buildingCount == 0) {
				// The arrays are sized from the count GameControl reports, and index fills one
				// slot for each building found in the layer.
				vertexCoordinates = new float[workingCount*VERTEX_COORDINATE_PER_GAMEOBJECT];
				textureCoordinates = new float[workingCount*TEXTURE_COORDINATE_PER_GAMEOBJECT];
				
				Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
				int index = 0;
				for(int i = 0; i < layer.gameObjects.size(); i++)
				{
					GameObject gameObject = layer.gameObjects.get(i);
					// Building types occupy the range 100..112
					if(gameObject.type >= Actor.ACTOR_TYPE_BUILDING_MIN && gameObject.type <= Actor.ACTOR_TYPE_BUILDING_MAX) {
						// The quad's half-width is twice the bounding radius: radius 150 at (1000,
						// 500) gives x 700..1300 and y 200..800.
						float radiusCalculation = (gameObject.boundingSphere.sphereRadius*2f);
						
						// Corners run lower-left, lower-right, upper-left, then upper-left,
						// upper-right, lower-right, making two triangles that share a diagonal.
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+0] = gameObject.location.x - radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+1] = gameObject.location.y - radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+2] = BACKGROUND_ZPOS;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+3] = gameObject.location.x + radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+4] = gameObject.location.y - radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+5] = BACKGROUND_ZPOS;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+6] = gameObject.location.x - radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+7] = gameObject.location.y + radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+8] = BACKGROUND_ZPOS;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+9] = gameObject.location.x - radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+10] = gameObject.location.y + radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+11] = BACKGROUND_ZPOS;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+12] = gameObject.location.x + radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+13] = gameObject.location.y + radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+14] = BACKGROUND_ZPOS;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+15] = gameObject.location.x + radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+16] = gameObject.location.y - radiusCalculation;
						vertexCoordinates[(index*VERTEX_COORDINATE_PER_GAMEOBJECT)+17] = BACKGROUND_ZPOS;
						
						// Every building samples the same band of the sprite sheet, u 0.625 to
						// 0.75 over the full v range, in the same vertex order as the positions.
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+0] = 0.625f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+1] = 1f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+2] = 0.75f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+3] = 1f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+4] = 0.625f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+5] = 0f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+6] = 0.625f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+7] = 0f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+8] = 0.75f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+9] = 0f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+10] = 0.75f;
						textureCoordinates[(index*TEXTURE_COORDINATE_PER_GAMEOBJECT)+11] = 1f;
						
						index++;
					}
				}
				
				drawing.setVertices(vertexCoordinates);
				
				// Until prepareForRender has created the modifier, only the vertices are stored
				// here. After that, each rebuild makes a new texture and swaps it into the
				// existing modifier.
				if(drawingTextureModifier != null)
				{
					ResourceBitmap rb = new ResourceBitmap();
					rb.id = R.drawable.background_location_sprites;
					drawingTexture = TextureFactory.instance.createTexture(rb, textureCoordinates);
					drawingTextureModifier.texture = drawingTexture;
				}
				
				// The count is cached only after a full rebuild, so an exception leaves it stale
				// and the next update retries.
				buildingCount = workingCount;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void prepareForRender() {
		super.prepareForRender();
		// A non-null modifier marks this setup as done, and from then on update supplies new
		// textures.
		if(drawingTextureModifier == null)
		{
			try {
				drawing.setVertices(vertexCoordinates);

				ResourceBitmap rb = new ResourceBitmap();
				rb.id = R.drawable.background_location_sprites;
				drawingTexture = TextureFactory.instance.createTexture(rb, textureCoordinates);
				drawingTextureModifier = new TextureModifier(drawingTexture);
				drawing.addModifier(drawingTextureModifier);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

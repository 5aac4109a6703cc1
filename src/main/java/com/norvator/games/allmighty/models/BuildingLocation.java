/*
 * A ground marker for a candidate building site that turns itself into a free or taken indicator.
 * Each update moves the drawing to the object's location and scans the playing layer for any
 * Building whose bounding sphere overlaps this one. It then switches between two regions of a
 * shared sprite sheet. The texture and modifiers are created lazily in prepareForRender, so update
 * changes nothing visible until that has run once.
 */
package com.norvator.games.allmighty.models;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.buildings.Building;

public class BuildingLocation extends GameObject {

	private static final long serialVersionUID = -2881493071536501373L;

	/**
	 * A 600 by 600 square centred on the origin, lifted slightly to z 0.1. The two index
	 * triangles, 0-1-2 and 2-3-1, cover it.
	 */
	private static float[] vertices =  {-300.0f,-300.0f,0.1f,300.0f,-300.0f, 0.1f,-300.0f, 300.0f, 0.1f,300.0f, 300.0f, 0.1f};
	private static short[] indices = {0,1,2,2,3,1};   
	
	private Sprite buildingLocationTexture = null;
	private TextureModifier buildingLocationTextureModifier = null;
	private WorldCoordinateModifier buildingLocationCoordinateModifier = null;
	
	public boolean spotAvailable = true;
	
	public BuildingLocation(){
		// The 450 radius reaches beyond the 300 half-width of the drawn square, so buildings
		// slightly outside the marker still count as overlapping.
		boundingSphere.setSphereRadius(450.0f);	
	}
	
	@Override
	public void update() {
		super.update();
		try{
			
			// The modifier is null before the first prepareForRender, so positioning is skipped
			// until then.
			if(buildingLocationCoordinateModifier != null)
				buildingLocationCoordinateModifier.worldCoordinate.setAll(location);
			
			// the spot is taken when any building in layer 1 overlaps it
			spotAvailable = true;			
			// The flag is reset and recomputed every frame. The scan stops at the first
			// overlapping Building, and non-building objects are ignored.
			Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
			for(int i = 0; i < layer.gameObjects.size(); i++){
				if(layer.gameObjects.get(i) instanceof Building){
					if(layer.gameObjects.get(i).getBoundingSphere().inCollision(this.getBoundingSphere())){
						spotAvailable = false;
						break;
					}
				}
			}
			
			
			// The first sprite region shows a free spot and the second a taken one. The choice is
			// remade each frame from spotAvailable.
			if(buildingLocationTexture != null){
				if(spotAvailable)
					buildingLocationTexture.setSprite(0, 640, 128, 768);
				else
					buildingLocationTexture.setSprite(0, 768, 128, 896);
			}
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void prepareForRender() {
		
		try{
			
			// The null texture acts as the one-time setup guard. Once it is set, the geometry,
			// texture and modifiers are not rebuilt.
			if(buildingLocationTexture == null){
				
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				ResourceBitmap resourceBitmap = new ResourceBitmap();
				resourceBitmap.id = R.drawable.background_location_sprites;
				buildingLocationTexture = TextureFactory.instance.createSprite(resourceBitmap, 1024, 128);			
				buildingLocationTexture.setSprite(0, 640, 128, 768);				
				buildingLocationTextureModifier = new TextureModifier(buildingLocationTexture);
				buildingLocationCoordinateModifier = new WorldCoordinateModifier();
			
				// Existing modifiers are cleared so that only the texture and position modifiers
				// built here apply.
				drawing.clearModifiers();
				drawing.addModifier(buildingLocationTextureModifier);
				drawing.addModifier(buildingLocationCoordinateModifier);
			}
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
}

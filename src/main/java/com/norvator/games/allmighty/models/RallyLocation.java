/*
 * A ground marker for a rally point, built like the defend marker. prepareForRender sets up a
 * 200-unit quad, a fixed sprite region and a position modifier once. Each update then moves the
 * drawing to the object's location.
 */
package com.norvator.games.allmighty.models;

import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;

public class RallyLocation extends GameObject {

	private static final long serialVersionUID = -5794203952339143622L;

	/**
	 * A square from -100 to 100 on both axes at z 0.1, made of two triangles.
	 */
	private static float[] vertices =  {-100.0f,-100.0f,0.1f,100.0f,-100.0f, 0.1f,-100.0f, 100.0f, 0.1f,100.0f, 100.0f, 0.1f};
	private static short[] indices = {0,1,2,2,3,1};   
	
	private Sprite rallyLocationTexture = null;
	private TextureModifier rallyLocationTextureModifier = null;
	private WorldCoordinateModifier rallyLocationCoordinateModifier = null;
	
	@Override
	public void update() {
		super.update();
		try{

			// Positioning is skipped until prepareForRender has created the modifier.
			if(rallyLocationCoordinateModifier != null)
				rallyLocationCoordinateModifier.worldCoordinate.setAll(location);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void prepareForRender() {
		
		try{
			
			// The null texture guards one-time setup, so repeated render preparation does not
			// rebuild the drawing.
			if(rallyLocationTexture == null){
				
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				ResourceBitmap resourceBitmap = new ResourceBitmap();
				resourceBitmap.id = R.drawable.background_location_sprites;
				rallyLocationTexture = TextureFactory.instance.createSprite(resourceBitmap, 1024, 128);			
				// The region differs from the defend marker's, so each marker shows its own icon
				// from the same sheet.
				rallyLocationTexture.setSprite(0, 128, 128, 256);				
				rallyLocationTextureModifier = new TextureModifier(rallyLocationTexture);
				rallyLocationCoordinateModifier = new WorldCoordinateModifier();
			
				drawing.clearModifiers();
				drawing.addModifier(rallyLocationTextureModifier);
				drawing.addModifier(rallyLocationCoordinateModifier);
			}
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

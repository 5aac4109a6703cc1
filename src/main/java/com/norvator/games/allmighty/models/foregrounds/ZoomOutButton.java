/*
 * Draws a fixed on-screen button that zooms the view out by one step per tap or long press.
 * prepareForRender loads the zoom_minus image once and attaches texture and world-coordinate
 * modifiers to the inherited drawing. update repositions the quad from the camera every frame,
 * keeping it in the bottom row just left of the zoom-in button. update has no effect until
 * prepareForRender has created the world-coordinate modifier.
 */
package com.norvator.games.allmighty.models.foregrounds;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;
import com.norvator.games.allmighty.control.GameControl;

public class ZoomOutButton extends Button {
	private static final long serialVersionUID = 7637023189526272290L;

	//---------------------------------------------------------------------------
	// Private fields.
	//---------------------------------------------------------------------------

	// zoom out button
	private Sprite zoomOutButtonTexture = null;
	private TextureModifier zoomOutButtonTextureModifier = null;
	/**
	 * A null value signals that setup has not run, and update skips positioning while it is null.
	 */
	private WorldCoordinateModifier zoomOutButtonWorldCoordinateModifier = null;
	
	//---------------------------------------------------------------------------
	// Public methods (abstract method implementation).
	//---------------------------------------------------------------------------
	
	/**
	 * See Model.onTouch().
	 */
	public boolean onTouch(MotionEvent motionEvent) {
		// zoom out
		try {
			// The positive step is the opposite of ZoomInButton's -1.
			GameControl.instance.zoom(1);	// zoom out
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// The event is consumed even if zoom threw, because the catch only prints the exception.
		return true;
	}
	
	/**
	 * See Button.onLongPress().
	 */
	public boolean onLongPress(MotionEvent e) {
		// zoom out
		try {
			// A long press zooms out one more step, just like a tap.
			GameControl.instance.zoom(1);	// zoom out
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	/**
	 * See Model.update().
	 */
	public void update() {
		super.update();
		
		try {
			// update the zoom out button location in the world
			if (zoomOutButtonWorldCoordinateModifier != null) {
				// Keeps the quad 0.01 beyond the camera's near distance, as the sibling buttons
				// do.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				// One full button width left of ZoomInButton's slot. For example, with camera x 0,
				// screenWidth 800, BUTTON_FULL_SIZE 64 and BUTTON_SIZE 32, x = 400 - 64 - 32 =
				// 304.
				location.x = Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth / 2 - BUTTON_FULL_SIZE - BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_SIZE;
				zoomOutButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * See Model.prepareForRender().
	 */
	public void prepareForRender() {
		super.prepareForRender();
		
		try {
			// The sprite being null means setup is still pending.
			if (zoomOutButtonTexture == null) {
				// set up the drawing indexes and vertices
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				// create zoom out button texture sprite
				ResourceBitmap zoomOutButtonTextureBitmap = new ResourceBitmap();
				zoomOutButtonTextureBitmap.id = R.drawable.zoom_minus;
				zoomOutButtonTexture = TextureFactory.instance.createSprite(zoomOutButtonTextureBitmap, 64, 64);
				// The region covers the full 64 by 64 sprite.
				zoomOutButtonTexture.setSprite(0, 0, 64, 64);
				
				// create texture and world coordinate modifiers
				zoomOutButtonTextureModifier = new TextureModifier(zoomOutButtonTexture);
				zoomOutButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// set up drawing modifiers
				drawing.clearModifiers();
				// The drawing is cleared first so that only the texture and position modifiers
				// remain, in that order.
				drawing.addModifier(zoomOutButtonTextureModifier);
				drawing.addModifier(zoomOutButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Draws a fixed on-screen button that zooms the view in by one step per tap or long press.
 * prepareForRender loads the zoom_plus image once and attaches texture and world-coordinate
 * modifiers to the inherited drawing. update recomputes the world position from the camera every
 * frame so the button stays in the bottom-right corner as the camera moves or zooms. The button is
 * only positioned after prepareForRender has created the world-coordinate modifier.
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

public class ZoomInButton extends Button {
	private static final long serialVersionUID = 2340050297010552496L;

	//---------------------------------------------------------------------------
	// Private fields.
	//---------------------------------------------------------------------------

	// zoom in button
	private Sprite zoomInButtonTexture = null;
	private TextureModifier zoomInButtonTextureModifier = null;
	/**
	 * Stays null until the setup in prepareForRender, which is how update knows whether to
	 * position the quad.
	 */
	private WorldCoordinateModifier zoomInButtonWorldCoordinateModifier = null;
	
	//---------------------------------------------------------------------------
	// Public methods (abstract method implementation).
	//---------------------------------------------------------------------------

	/**
	 * See Model.onTouch().
	 */
	public boolean onTouch(MotionEvent motionEvent) {
		// zoom in
		try {
			// Passes a negative step to the controller, and ZoomOutButton passes the positive one.
			GameControl.instance.zoom(-1);	// zoom in
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// True is returned even when zoom threw, because the exception is only printed.
		return true;
	}
	
	/**
	 * See Button.onLongPress().
	 */
	public boolean onLongPress(MotionEvent e) {
		// zoom in
		try {
			// A long press gives one more step, the same as a tap.
			GameControl.instance.zoom(-1);	// zoom in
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
			// update the zoom in button location in the world
			if (zoomInButtonWorldCoordinateModifier != null) {
				// The depth is the camera z minus near minus 0.01, placing the quad just past the
				// near plane.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				// The rightmost slot, inset BUTTON_SIZE from the right edge. For example, with
				// camera x 0, screenWidth 800 and BUTTON_SIZE 32, x = 400 - 32 = 368.
				location.x = Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth / 2 - BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_SIZE;
				zoomInButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
			// The setup block runs while the sprite is still null, normally on the first call
			// only.
			if (zoomInButtonTexture == null) {
				// set up the drawing indexes and vertices
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				// create zoom in button texture sprite
				ResourceBitmap zoomInButtonTextureBitmap = new ResourceBitmap();
				zoomInButtonTextureBitmap.id = R.drawable.zoom_plus;
				zoomInButtonTexture = TextureFactory.instance.createSprite(zoomInButtonTextureBitmap, 64, 64);
				// Selects the whole 64 by 64 sprite from 0,0.
				zoomInButtonTexture.setSprite(0, 0, 64, 64);
				
				// create texture and world coordinate modifiers
				zoomInButtonTextureModifier = new TextureModifier(zoomInButtonTexture);
				zoomInButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// set up drawing modifiers
				drawing.clearModifiers();
				// Any previous modifiers are dropped so that only this texture and this position
				// apply.
				drawing.addModifier(zoomInButtonTextureModifier);
				drawing.addModifier(zoomInButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

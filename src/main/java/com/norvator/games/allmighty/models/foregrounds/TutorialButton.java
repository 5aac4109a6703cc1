/*
 * Draws a fixed on-screen button that asks the UI layer to show the tutorial when tapped or
 * long-pressed. prepareForRender sets up the quad once, loading the tutorial_icon image and
 * attaching texture and world-coordinate modifiers to the inherited drawing. Every frame, update
 * repositions the quad from the camera so it stays near the bottom-right of the view. Positioning
 * only starts after prepareForRender has created the world-coordinate modifier.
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

public class TutorialButton extends Button {
	private static final long serialVersionUID = -8844476044007519603L;

	//---------------------------------------------------------------------------
	// Private fields.
	//---------------------------------------------------------------------------

	// tutorial button
	private Sprite tutorialButtonTexture = null;
	private TextureModifier tutorialButtonTextureModifier = null;
	/**
	 * A null value here means setup has not happened yet, and update skips positioning.
	 */
	private WorldCoordinateModifier tutorialButtonWorldCoordinateModifier = null;
	
	//---------------------------------------------------------------------------
	// Public methods (abstract method implementation).
	//---------------------------------------------------------------------------
	
	/**
	 * See Model.onTouch().
	 */
	public boolean onTouch(MotionEvent motionEvent) {
		// let activity handle the touch
		try {
			// The game loop does not open the tutorial itself: it passes a message with no payload
			// to the UI side, which acts on it.
			Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SHOW_TUTORIAL, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returned even when the call above threw, because the catch only prints the exception.
		return true;
	}
	
	/**
	 * See Button.onLongPress().
	 */
	public boolean onLongPress(MotionEvent e) {
		// let activity handle the touch
		try {
			// A long press behaves the same as a tap.
			Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SHOW_TUTORIAL, null);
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
			// update the tutorial button location in the world
			if (tutorialButtonWorldCoordinateModifier != null) {
				// Same depth rule as the other buttons: camera z minus near minus 0.01, just past
				// the near plane.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				// Counted from the right edge, three full button widths further left than
				// ZoomInButton. For example, with camera x 0, screenWidth 800, BUTTON_FULL_SIZE 64
				// and BUTTON_SIZE 32, x = 400 - 192 - 32 = 176.
				location.x = Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth / 2 - (3 * BUTTON_FULL_SIZE) - BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_SIZE;
				tutorialButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
			// One-time setup, keyed on the sprite still being null.
			if (tutorialButtonTexture == null) {
				// set up the drawing indexes and vertices
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				// create tutorial button texture sprite
				ResourceBitmap tutorialButtonTextureBitmap = new ResourceBitmap();
				tutorialButtonTextureBitmap.id = R.drawable.tutorial_icon;
				tutorialButtonTexture = TextureFactory.instance.createSprite(tutorialButtonTextureBitmap, 64, 64);
				// The region spans the whole 64 by 64 sprite from its origin.
				tutorialButtonTexture.setSprite(0, 0, 64, 64);
				
				// create texture and world coordinate modifiers
				tutorialButtonTextureModifier = new TextureModifier(tutorialButtonTexture);
				tutorialButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// set up drawing modifiers
				drawing.clearModifiers();
				// The drawing is cleared first so that only these two modifiers remain, in this
				// order.
				drawing.addModifier(tutorialButtonTextureModifier);
				drawing.addModifier(tutorialButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

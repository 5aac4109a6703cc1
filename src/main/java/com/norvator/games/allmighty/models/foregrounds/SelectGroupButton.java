/*
 * Draws a fixed on-screen button that puts the game controller into group-selection mode when
 * tapped or long-pressed. prepareForRender builds the textured quad once: it loads the select_box
 * image and attaches a texture modifier and a world-coordinate modifier to the inherited drawing.
 * update then runs each frame and recomputes the button's world position from the camera, so the
 * button stays pinned near the bottom-left of the view. update has no visible effect until
 * prepareForRender has run at least once.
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

public class SelectGroupButton extends Button {
	private static final long serialVersionUID = 8070274336115569102L;

	//---------------------------------------------------------------------------
	// Private fields.
	//---------------------------------------------------------------------------

	// select group button
	private Sprite selectGroupButtonTexture = null;
	private TextureModifier selectGroupButtonTextureModifier = null;
	/**
	 * Stays null until prepareForRender's one-time setup, and update checks it to skip positioning
	 * before then.
	 */
	private WorldCoordinateModifier selectGroupButtonWorldCoordinateModifier = null;
	
	//---------------------------------------------------------------------------
	// Public methods (abstract method implementation).
	//---------------------------------------------------------------------------
	
	/**
	 * See Model.onTouch().
	 */
	public boolean onTouch(MotionEvent motionEvent) {
		// set group selection enabled
		try {
			// Any exception is printed and swallowed, and true is still returned, so the touch
			// counts as handled even if the mode change failed.
			GameControl.instance.enterGameMode(GameControl.GAMEMODE_SELECTING);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	/**
	 * See Button.onLongPress().
	 */
	public boolean onLongPress(MotionEvent e) {
		// set group selection enabled
		try {
			// A long press repeats the tap action.
			GameControl.instance.enterGameMode(GameControl.GAMEMODE_SELECTING);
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
			// update the select group button location in the world
			if (selectGroupButtonWorldCoordinateModifier != null) {
				// The depth is the camera's z minus the near distance and a further 0.01, so the
				// quad sits just past the near plane.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				// Counted from the left screen edge. For example, with camera x 0, screenWidth
				// 800, BUTTON_FULL_SIZE 64 and BUTTON_SIZE 32, x = 0 - 400 + 128 + 32 = -240.
				location.x = Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth / 2 + BUTTON_FULL_SIZE * 2 + BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_SIZE;
				selectGroupButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
			// The sprite doubles as the setup-done flag, so this block normally runs on the first
			// call only.
			if (selectGroupButtonTexture == null) {
				// set up the drawing indexes and vertices
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				// create select group button texture sprite
				ResourceBitmap selectGroupButtonTextureBitmap = new ResourceBitmap();
				selectGroupButtonTextureBitmap.id = R.drawable.select_box;
				selectGroupButtonTexture = TextureFactory.instance.createSprite(selectGroupButtonTextureBitmap, 64, 64);
				// Selects the 64 by 64 area at 0,0, which is the full size the sprite was created
				// with.
				selectGroupButtonTexture.setSprite(0, 0, 64, 64);
				
				// create texture and world coordinate modifiers
				selectGroupButtonTextureModifier = new TextureModifier(selectGroupButtonTexture);
				selectGroupButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// set up drawing modifiers
				drawing.clearModifiers();
				// Clearing first leaves exactly these two modifiers on the drawing, added texture
				// first, whatever it held before.
				drawing.addModifier(selectGroupButtonTextureModifier);
				drawing.addModifier(selectGroupButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

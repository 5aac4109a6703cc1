/*
 * Draws a fixed on-screen button that asks the game controller to give workers the repair task, on
 * both tap and long press. prepareForRender loads the wrench image once and attaches texture and
 * world-coordinate modifiers to the inherited drawing. update then keeps the quad placed relative
 * to the camera every frame, near the bottom-left and one row higher than the other buttons. The
 * world-coordinate modifier acts as the gate: update does nothing until prepareForRender has
 * created it.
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
import com.norvator.games.allmighty.models.workers.Worker;

public class WrenchButton extends Button {
	private static final long serialVersionUID = 4577715324433225676L;

	//---------------------------------------------------------------------------
	// Private fields.
	//---------------------------------------------------------------------------

	// wrench button
	private Sprite wrenchButtonTexture = null;
	private TextureModifier wrenchButtonTextureModifier = null;
	/**
	 * Null until the first successful prepareForRender, and update tests it before positioning.
	 */
	private WorldCoordinateModifier wrenchButtonWorldCoordinateModifier = null;
	
	//---------------------------------------------------------------------------
	// Public methods (abstract method implementation).
	//---------------------------------------------------------------------------
	
	/**
	 * See Model.onTouch().
	 */
	public boolean onTouch(MotionEvent motionEvent) {
		// assign a worker task
		try {
			// Any failure here is printed and ignored, and the event is still reported handled.
			GameControl.instance.assignWorkerTask(Worker.WORKER_MODE_REPAIR, 0);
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
		// assign a worker task
		try {
			// A long press issues the same task request as a tap.
			GameControl.instance.assignWorkerTask(Worker.WORKER_MODE_REPAIR, 0);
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
			// update the wrench button location in the world
			if (wrenchButtonWorldCoordinateModifier != null) {
				// The depth puts the quad 0.01 past the camera's near distance, matching the other
				// buttons.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				// Half a full button width in from the left edge. For example, with camera x 0,
				// screenWidth 800 and BUTTON_FULL_SIZE 64, x = -400 + 32 = -368.
				location.x = Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth / 2 + BUTTON_FULL_SIZE / 2;
				// One BUTTON_FULL_SIZE higher than the row the zoom, tutorial and select buttons
				// use. For example, with screenHeight 480, FULL 64 and SIZE 32, y = -240 + 96 =
				// -144.
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_FULL_SIZE + BUTTON_SIZE;
				wrenchButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
			// The null sprite marks setup as pending, so vertices, texture and modifiers are built
			// once.
			if (wrenchButtonTexture == null) {
				// set up the drawing indexes and vertices
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				// create wrench button texture sprite
				ResourceBitmap wrenchButtonTextureBitmap = new ResourceBitmap();
				wrenchButtonTextureBitmap.id = R.drawable.wrench;
				wrenchButtonTexture = TextureFactory.instance.createSprite(wrenchButtonTextureBitmap, 64, 64);
				// Uses the full 64 by 64 area that was requested from createSprite.
				wrenchButtonTexture.setSprite(0, 0, 64, 64);
				
				// create texture and world coordinate modifiers
				wrenchButtonTextureModifier = new TextureModifier(wrenchButtonTexture);
				wrenchButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// set up drawing modifiers
				drawing.clearModifiers();
				// Clearing first means that repeated setup cannot stack duplicate modifiers.
				drawing.addModifier(wrenchButtonTextureModifier);
				drawing.addModifier(wrenchButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

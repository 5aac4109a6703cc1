/*
 * Draws a 64 by 64 textured save button at the lower edge of the camera view, toward the right. A
 * tap or a long press asks GameControl to save the current game. prepareForRender sets up the
 * texture and world-coordinate modifiers once. update repositions the button each frame only after
 * that setup has created the modifier. Every exception is printed and swallowed, so input and
 * frame handling carry on.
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

public class SaveButton extends Button {
	
	private static final long serialVersionUID = 4631217417833404618L;
	
	/**
	 * Null until the sprite is created in prepareForRender; until then that method keeps retrying
	 * its setup.
	 */
	private Sprite saveButtonTexture = null;
	private TextureModifier saveButtonTextureModifier = null;
	private WorldCoordinateModifier saveButtonWorldCoordinateModifier = null;

	/**
	 * Returns true even when saving throws; the exception is only printed.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		try {
			GameControl.instance.saveCurrentGame();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onLongPress(MotionEvent event) {
		try {
			GameControl.instance.saveCurrentGame();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}
	
	@Override
	public void update()
	{
		super.update();
		
		try {
			if (saveButtonWorldCoordinateModifier != null)
			{
				// Measured from the right edge of a view centred on the camera: with camera x 0
				// and screenWidth 800, x = 400 - 2*BUTTON_FULL_SIZE - BUTTON_SIZE, while y is
				// BUTTON_SIZE above the lower edge and z is 0.01 beyond the near distance.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				location.x = Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth/2 - BUTTON_FULL_SIZE*2 - BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight/2 + BUTTON_SIZE;
				
				// Hands the new position to the modifier attached to drawing.
				saveButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void prepareForRender()
	{
		super.prepareForRender();
		
		try {
			if (saveButtonTexture == null)
			{
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				ResourceBitmap saveButtonResourceBitmap = new ResourceBitmap();
				saveButtonResourceBitmap.id = R.drawable.save_game;
				// Loads the save_game drawable into a 64 by 64 sprite and selects the whole image.
				saveButtonTexture = TextureFactory.instance.createSprite(saveButtonResourceBitmap, 64, 64);
				saveButtonTexture.setSprite(0, 0, 64, 64);
				saveButtonTextureModifier = new TextureModifier(saveButtonTexture);
				saveButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// Removes any previous modifiers so only this texture and position apply.
				drawing.clearModifiers();
				drawing.addModifier(saveButtonTextureModifier);
				drawing.addModifier(saveButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}

/*
 * Draws a 64 by 64 textured button near the lower-left of the camera view. A tap or a long press
 * asks GameControl to select GROUP_ONE. prepareForRender builds the texture and world-coordinate
 * modifiers the first time it succeeds. update repositions the button only after that, because it
 * tests the world-coordinate modifier for null. Both handlers and both frame hooks catch and print
 * every exception instead of letting it escape.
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

public class GroupOneButton extends Button {
	
	private static final long serialVersionUID = 4223851234567604587L;
	
	/**
	 * Null until prepareForRender gets past createSprite; while it stays null, the next
	 * prepareForRender call retries the whole setup.
	 */
	private Sprite groupOneButtonTexture = null;
	private TextureModifier groupOneButtonTextureModifier = null;
	private WorldCoordinateModifier groupOneButtonWorldCoordinateModifier = null;

	/**
	 * Returns true even when selectGroup throws, since the exception is only printed.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		try {
			GameControl.instance.selectGroup(GameControl.GROUP_ONE);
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
			GameControl.instance.selectGroup(GameControl.GROUP_ONE);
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
			if (groupOneButtonWorldCoordinateModifier != null)
			{
				// Recomputed every frame from the camera so the button follows it: z sits 0.01
				// beyond the camera's near distance, and x and y are BUTTON_SIZE in from the left
				// and lower edges of a view centred on the camera; e.g. camera x 0 and screenWidth
				// 800 give x = -400 + BUTTON_SIZE.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				location.x = Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth/2 + BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight/2 + BUTTON_SIZE;
				
				// Hands the new position to the modifier that prepareForRender attached to
				// drawing.
				groupOneButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
			if (groupOneButtonTexture == null)
			{
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				ResourceBitmap groupOneButtonResourceBitmap = new ResourceBitmap();
				groupOneButtonResourceBitmap.id = R.drawable.group_1;
				// Loads the group_1 drawable into a 64 by 64 sprite and selects its whole area.
				groupOneButtonTexture = TextureFactory.instance.createSprite(groupOneButtonResourceBitmap, 64, 64);
				groupOneButtonTexture.setSprite(0, 0, 64, 64);
				groupOneButtonTextureModifier = new TextureModifier(groupOneButtonTexture);
				groupOneButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// Drops any modifiers the drawing already had, so only this button's texture and
				// position apply.
				drawing.clearModifiers();
				drawing.addModifier(groupOneButtonTextureModifier);
				drawing.addModifier(groupOneButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

/*
 * Draws a 64 by 64 textured button beside the group-one button at the lower edge of the camera
 * view. A tap or a long press asks GameControl to select GROUP_TWO. prepareForRender creates the
 * texture and world-coordinate modifiers once. update moves the button with the camera only after
 * the world-coordinate modifier exists. Every exception in the handlers and frame hooks is printed
 * and swallowed.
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

public class GroupTwoButton extends Button {

	private static final long serialVersionUID = -5435866545637988435L;
	
	/**
	 * Stays null until the sprite is created; its null state makes prepareForRender run its setup
	 * again on the next call, including after a failed attempt.
	 */
	private Sprite groupTwoButtonTexture = null;
	private TextureModifier groupTwoButtonTextureModifier = null;
	private WorldCoordinateModifier groupTwoButtonWorldCoordinateModifier = null;

	/**
	 * Returns true whether or not selectGroup throws.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		try {
			GameControl.instance.selectGroup(GameControl.GROUP_TWO);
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
			GameControl.instance.selectGroup(GameControl.GROUP_TWO);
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
			if (groupTwoButtonWorldCoordinateModifier != null)
			{
				// Same placement as the group-one button plus BUTTON_FULL_SIZE on x, so it sits
				// one BUTTON_FULL_SIZE to its right; with camera x 0 and screenWidth 800, x = -400
				// + BUTTON_FULL_SIZE + BUTTON_SIZE, and z is 0.01 beyond the near distance.
				location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
				location.x = Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth/2 + BUTTON_FULL_SIZE + BUTTON_SIZE;
				location.y = Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight/2 + BUTTON_SIZE;
				
				// Pushes this frame's position into the modifier attached in prepareForRender.
				groupTwoButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
			if (groupTwoButtonTexture == null)
			{
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				ResourceBitmap groupTwoButtonResourceBitmap = new ResourceBitmap();
				groupTwoButtonResourceBitmap.id = R.drawable.group_2;
				// Builds a 64 by 64 sprite from the group_2 drawable covering the full image.
				groupTwoButtonTexture = TextureFactory.instance.createSprite(groupTwoButtonResourceBitmap, 64, 64);
				groupTwoButtonTexture.setSprite(0, 0, 64, 64);
				groupTwoButtonTextureModifier = new TextureModifier(groupTwoButtonTexture);
				groupTwoButtonWorldCoordinateModifier = new WorldCoordinateModifier();
				
				// Removes earlier modifiers so only this texture and this position are applied to
				// the quad.
				drawing.clearModifiers();
				drawing.addModifier(groupTwoButtonTextureModifier);
				drawing.addModifier(groupTwoButtonWorldCoordinateModifier);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}

/*
 * Draws a textured level badge beside an actor. Each draw moves the quad to location and selects
 * the sprite cell for currentLevel and teamColor before the base Mesh draws. On the first draw
 * only, guarded by hasDrawn, it also builds the quad, texture and modifiers. levelCache stops the
 * cell from being reselected until currentLevel changes.
 */
package com.norvator.games.allmighty.rendering;

import android.graphics.Color;

import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.rendering.components.Mesh;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;

public class ActorLevelMesh extends Mesh
{
	/**
	 * Two triangles, 0-1-2 and 2-3-1, covering the four corners of the quad.
	 */
	private static short[] indices = new short[] {0, 1, 2, 2, 3, 1};
	private transient Sprite texture = null;
	private TextureModifier textureModifier = null;
	private WorldCoordinateModifier worldCoordinateModifier = new WorldCoordinateModifier();
	private transient boolean hasDrawn = false;
	public transient int currentLevel = 1;
	private transient int levelCache = 0;
	public int teamColor = 0;
	public Vector3D location = new Vector3D();
	public float radialSize = 100;
	
    private static final long serialVersionUID = -7752302472079078448L;

	/**
	 * Default actor level mesh constructor.
	 */
	public ActorLevelMesh()
	{
		try
		{
			this.addModifier(worldCoordinateModifier);
			this.setIndexes(indices);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void draw()
	{
		try
		{
			worldCoordinateModifier.worldCoordinate.setAll(this.location);
			
			if (hasDrawn == false)
			{
				// The quad is 128 wide and 128 tall and starts radialSize to the right of the
				// actor's centre; with radialSize 100 it spans x 100 to 228 and y -64 to 64.
				float[] vertices = 
				{	radialSize, -64, 0.05f,
			 		radialSize + 128, -64, 0.05f,
			 		radialSize, 64, 0.05f,
			 		radialSize + 128, 64, 0.05f};
				
				this.setVertices(vertices);
				
				ResourceBitmap bitmap = new ResourceBitmap();
				bitmap.id = R.drawable.level_indicators;
				
				texture =  TextureFactory.instance.createSprite(bitmap, 128, 128);
				texture.setSprite(0, 0, 128, 128); 
				textureModifier = new TextureModifier(texture);
				// Rebuilds the modifier list so the world coordinate is applied before the
				// texture.
				this.clearModifiers();
				this.addModifier(worldCoordinateModifier);
				this.addModifier(textureModifier);
				hasDrawn = true;
			}
			
			setLevelSprite();
			super.draw();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void setLevelSprite()
	{
		try
		{
			int x, y;
			
			// levelCache starts at 0, so the first call after the texture exists selects a cell
			// and replaces the full-sheet rectangle set at creation.
			if (texture != null && levelCache != currentLevel)
			{
				levelCache = currentLevel;
				// Red team indicators sit in the left column of the sprite sheet
				x = 64;
				if (teamColor == Color.RED) { x = 0; }
			
				// Each level is a 32-tall row; a blue team at level 2 gets x 64 to 128 and y 32 to
				// 64.
				y = (currentLevel - 1) * 32;
				texture.setSprite(x, y, x + 64, currentLevel * 32);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

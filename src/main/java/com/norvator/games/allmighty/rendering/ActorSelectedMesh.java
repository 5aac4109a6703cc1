/*
 * Draws a health bar above an actor as a flat quad, tinted from red to green by the health
 * fraction and moved to location on every draw; its vertices are built once, on the first draw.
 */
package com.norvator.games.allmighty.rendering;

import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.rendering.components.Mesh;
import com.norvator.gameengine.android.core.rendering.modifiers.ColorModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;

public class ActorSelectedMesh extends Mesh
{
	private static short[] indices = new short[] {0, 1, 2, 2, 3, 1};
	private ColorModifier colorModifier = new ColorModifier();
	private WorldCoordinateModifier worldCoordinateModifier = new WorldCoordinateModifier();
	private boolean hasDrawn = false;
	public float currentHealth = 0;
	public float maximumHealth = 100;
	public Vector3D location = new Vector3D();
	public float radialSize = 100;
	
    private static final long serialVersionUID = -9178179085685817757L;

	/**
	 * Default actor selected mesh constructor.
	 */
	public ActorSelectedMesh()
	{
		try
		{
			this.addModifier(colorModifier);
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
			colorModifier.alpha = 1;
			// Green is the remaining fraction and red its complement; 75 of 100 gives green 0.75
			// and red 0.25.
			colorModifier.green = currentHealth / maximumHealth;
			colorModifier.red = (maximumHealth - currentHealth) / maximumHealth;
			
			if (hasDrawn == false)
			{
				// The bar spans x from -(radialSize+10) to radialSize+10 and y from radialSize+10
				// to radialSize+25, a strip 15 tall; changes to radialSize after the first draw
				// have no effect.
				float[] vertices = 
				{	-(radialSize + 10), (radialSize + 10), 0.05f,
					(radialSize + 10), (radialSize + 10), 0.05f,
					-(radialSize + 10), (radialSize + 25), 0.05f,
					(radialSize + 10), (radialSize + 25), 0.05f};
				
				this.setVertices(vertices);
				hasDrawn = true;
			}
			
			super.draw();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

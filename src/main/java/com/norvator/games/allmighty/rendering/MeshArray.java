package com.norvator.games.allmighty.rendering;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.components.Mesh;

import javax.microedition.khronos.opengles.GL10;

/**
 * Mesh that draws its vertex buffer directly with glDrawArrays instead of
 * through an index buffer.
 */
public class MeshArray extends Mesh
{
    private static final long serialVersionUID = 5726531819740389483L;

	/**
	 * Default mesh constructor.
	 */
	public MeshArray()
	{
		// Every three vertices form one separate triangle.
		this.verticePattern = GL10.GL_TRIANGLES;
	}
	
	/**
	 * Applies the modifiers and draws the vertex buffer as plain arrays.
	 */
	@Override
	public void draw()
	{
		try
		{
			for (int r = 0; r < this.modifiers.size(); r++)
			{
				this.modifiers.get(r).preDraw();
			}
			
			// Enable the vertices buffer
			Engine.instance.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			// Point to our vertex buffer
			Engine.instance.gl10.glVertexPointer(verticeSize, verticeType, 0, this.getVertexBuffer());
			// Draw the vertices
			Engine.instance.gl10.glDrawArrays(verticePattern, 0, this.getVertexBuffer().capacity()/3);
			// Disable the vertices buffer
			Engine.instance.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			
			// Reverse order lets each modifier undo its state opposite to the order it was set.
			for (int r = this.modifiers.size() - 1; r >= 0; r--)
			{
				this.modifiers.get(r).postDraw();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

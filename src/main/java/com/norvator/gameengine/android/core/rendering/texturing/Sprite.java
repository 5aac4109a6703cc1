/*
 * Sprite is a texture whose coordinates cover a pixel rectangle of its map. The constructor starts
 * with the full unit square. setSprite divides the pixel edges by the width and height and writes
 * the result into both the GL buffer and the serializable array.
 */
package com.norvator.gameengine.android.core.rendering.texturing;

public class Sprite extends Texture
{
	
	// Fields ==========================================================================================================
	
	private static final long serialVersionUID = 6665220634851168659L;
	
	public float height = 0.0f;
	public float width = 0.0f;
	
	
	// Constructors ====================================================================================================
	
	public Sprite(float width, float height)
	{
		// call parent
		super(new float[] { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f });
		
		// assign height/width
		this.height = height;
		this.width = width;
	}
	
	
	// Public Methods ==================================================================================================
	
	public void setSprite(int top, int left, int bottom, int right)
	{
		try
		{
			// ensure buffer has 8 coordinates
			ensureBuffer(8);
			
			// store clips
			buffer().put(0, left / width); buffer().put(1, bottom / height);
			// Example: with width 256, left 64 and right 128, the u values are 0.25 and 0.5. A
			// zero width or height gives infinite or NaN values.
			buffer().put(2, right / width); buffer().put(3, bottom / height);
			buffer().put(4, left / width); buffer().put(5, top / height);
			buffer().put(6, right / width); buffer().put(7, top / height);
			// coordinateData, which is what serialization keeps, takes the clips too.
			buffer().get(coordinateData);
			// The relative get moved the position to 8, so rewind it so that readers start at the
			// first coordinate.
			buffer().position(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}

/*
 * Holds one set of texture coordinates in two forms: a float array that survives serialization,
 * and a transient direct FloatBuffer for GL. The constructor fills both. After deserialization the
 * buffer is null, and buffer() rebuilds it from the array on first use. map points to the
 * TextureMap that owns the GL texture.
 */
package com.norvator.gameengine.android.core.rendering.texturing;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture implements Serializable
{
	
	// Fields ==========================================================================================================
	
	private static final long serialVersionUID = -2378608454893638154L;
	
	public TextureMap map;
	public int size = 2;
	public int type = GL10.GL_FLOAT;
	public int stride = 0;
	public float[] coordinateData = null;
	private transient FloatBuffer _buffer = null;
	
	
	// Contructors =====================================================================================================
	
	public Texture(float[] coordinates)
	{
		try
		{
			// store coordinates
			coordinateData = coordinates;
			
			// get an instance on the buffer to ensure buffer has been created
			ensureBuffer(coordinates.length);
			
			_buffer.put(coordinates);
			// put advanced the position to the end of the array, so rewinding lets readers see
			// every value.
			_buffer.position(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	// Public Methods ==================================================================================================

	public FloatBuffer buffer()
	{
		try
		{
			// check if we need to fill the buffer
			if (coordinateData != null && _buffer == null)
			{
				// fill buffer
				ensureBuffer(coordinateData.length);
				_buffer.put(coordinateData);
				_buffer.position(0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return (_buffer);
	}
	

	// Protected Methods ===============================================================================================
	
	protected void ensureBuffer(int size)
	{
		// The buffer is only allocated once, so the capacity set by the first call stays and later
		// size arguments are ignored.
		if (_buffer == null)
		{
			// Four bytes per float, so 8 coordinates need 32 bytes; native byte order is what GL
			// reads.
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(size * 4);
			byteBuf.order(ByteOrder.nativeOrder());
			_buffer = byteBuf.asFloatBuffer();
		}
	}
	
}

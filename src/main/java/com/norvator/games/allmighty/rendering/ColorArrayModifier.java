/*
 * Feeds per-vertex colours to GL. The float array is copied into a direct native-order
 * FloatBuffer, which is rebuilt lazily when missing. preDraw binds it as the colour array, and
 * postDraw turns colour arrays off again.
 */
package com.norvator.games.allmighty.rendering;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.Modifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ColorArrayModifier extends Modifier
{
	public float[] colorData = null;
	private transient FloatBuffer _buffer = null;
	
    private static final long serialVersionUID = 6800448113353445788L;

	public ColorArrayModifier(float[] colors)
	{
		try
		{
			colorData = colors;
			// ensureBuffer allocates only when _buffer is null, which it always is at this point
			// in the constructor.
			ensureBuffer(colors.length);
			_buffer.put(colors);
			_buffer.position(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void resetColors(float[] colors)
	{
		try
		{
			colorData = colors;
			// Clearing first makes ensureBuffer allocate a buffer sized for the new array.
			_buffer = null;
			ensureBuffer(colors.length);
			_buffer.put(colors);
			_buffer.position(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public FloatBuffer buffer()
	{
		try
		{
			// _buffer is transient, so after deserialization it is rebuilt here from colorData.
			if (colorData != null && _buffer == null)
			{
	    		ensureBuffer(colorData.length);
		    	_buffer.put(colorData);
		    	_buffer.position(0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return _buffer;
	}
	
	protected void ensureBuffer(int size)
	{
		if(_buffer == null)
		{
			// Four bytes per float, in direct native-order memory for GL to read.
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(size * 4);         
	  		byteBuf.order(ByteOrder.nativeOrder());
			_buffer = byteBuf.asFloatBuffer();
		}
    }
    
	@Override
	public void postDraw()
	{
		Engine.instance.gl10.glDisableClientState(GL10.GL_COLOR_ARRAY);
		// This resets the current color to GL's default, opaque white, once per-vertex colors are off.
		Engine.instance.gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	@Override
	public void preDraw()
	{
		Engine.instance.gl10.glDisable(GL10.GL_TEXTURE_2D);
		Engine.instance.gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		Engine.instance.gl10.glEnableClientState(GL10.GL_COLOR_ARRAY);
		// Four components per vertex, so the colours must hold RGBA for each vertex.
		Engine.instance.gl10.glColorPointer(4, GL10.GL_FLOAT, 0, buffer());
	}
}

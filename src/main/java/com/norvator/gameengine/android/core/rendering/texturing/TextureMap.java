/*
 * Binds a bitmap source to one OpenGL texture. assign asks Engine.instance.gl10 for a new texture
 * name, binds it, and sets filtering, wrapping and environment mode. It then uploads the
 * generator's bitmap, recycles that bitmap and stores the name in glID. Each call makes a new name
 * and overwrites glID. createTexture and createSprite build coordinate objects whose map points
 * back here.
 */
package com.norvator.gameengine.android.core.rendering.texturing;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;

import java.io.Serializable;

import javax.microedition.khronos.opengles.GL10;

public class TextureMap implements Serializable
{

	// Fields ==========================================================================================================
	
	private static final long serialVersionUID = 5676096246706834440L;
	
	public int glID;
	public IBitmapGenerator bitmapGenerator = null;
	
	
	// Constructors ====================================================================================================

	public TextureMap(IBitmapGenerator bitmapgenerator)
	{
		this.bitmapGenerator = bitmapgenerator;
	}

	
	// Public Methods ==================================================================================================
	
	public void assign()
	{
		try
		{
			// Only the length of this one-element array is used, so one name is generated and the
			// loop runs once.
			int[] ids = new int[] { bitmapGenerator.getID() };
			int[] textures = new int[ids.length];
			Engine.instance.gl10.glGenTextures(textures.length, textures, 0);
			
			for (int i = 0; i < ids.length; i++)
			{
				// get the bitmap
				Bitmap bitmap = this.bitmapGenerator.getBitmap();
				
				// bind the bitmap
				Engine.instance.gl10.glBindTexture(GL10.GL_TEXTURE_2D,textures[i]);
				// Nearest filtering when shrunk and linear when enlarged; repeat wrapping tiles
				// coordinates outside 0 to 1.
				Engine.instance.gl10.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				Engine.instance.gl10.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				Engine.instance.gl10.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
				Engine.instance.gl10.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
				Engine.instance.gl10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
				
				// load bitmap
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// GL holds its own copy after the upload. Because the bitmap is recycled here,
				// getBitmap must return a usable bitmap on every assign.
				bitmap.recycle();
			}
			
			// store the gl id
			glID = textures[0];
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public Texture createTexture(float[] coordinates)
	{
		// create new texture
		Texture texture = new Texture(coordinates);
		texture.map = this;
		
		return(texture);
	}

	public Sprite createSprite(float width, float height)
	{
		// create new sprite
		Sprite sprite = new Sprite(width, height);
		sprite.map = this;
		
		return(sprite);
	}

}

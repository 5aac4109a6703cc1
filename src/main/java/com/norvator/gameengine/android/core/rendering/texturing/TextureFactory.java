/*
 * Caches one TextureMap per bitmap generator ID in a static list shared by the single instance.
 * createSprite and createTexture find or create the map, which is uploaded to GL when created,
 * then let the map build the texture object. reload calls assign again on every cached map, giving
 * each a new GL texture name. All three lock the list.
 */
package com.norvator.gameengine.android.core.rendering.texturing;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;

import java.util.ArrayList;

public class TextureFactory
{

	// Fields ==========================================================================================================
	
	public static TextureFactory instance = new TextureFactory();
	
	private static ArrayList<TextureMap> textureMaps = new ArrayList<TextureMap>();
	
	
	// Constructors ====================================================================================================

	private TextureFactory()
	{
	}
	
	
	// Public Methods ==================================================================================================
	
	public Sprite createSprite(IBitmapGenerator bitmapGenerator, float width, float height)
	{
		// get/create texture map
		TextureMap textureMap = createTextureMapFromBitmapGenerator(bitmapGenerator);
		
		// return new sprite
		return(textureMap.createSprite(width, height));
	}
	
	public Texture createTexture(IBitmapGenerator bitmapGenerator, float[] coordinates)
	{
		// get/create texture map
		TextureMap textureMap = createTextureMapFromBitmapGenerator(bitmapGenerator);
		
		// return new texture
		return(textureMap.createTexture(coordinates));
	}
	
	public void reload()
	{
		// reload all cached texture maps
		synchronized(textureMaps)
		{
			for(TextureMap textureMap : textureMaps)
				textureMap.assign();
		}
	}
	
	
	// Private Methods =================================================================================================
	
	private TextureMap createTextureMapFromBitmapGenerator(IBitmapGenerator bitmapGenerator)
	{
		TextureMap textureMap = null;
		
		// stop multiple threads from creating the same instance
		synchronized(textureMaps)
		{
			// find texture map
			for(TextureMap tMap : textureMaps)
			{
				// Maps are matched by ID alone, so a second generator with the same ID gets the
				// first one's map and bitmap.
				if(tMap.bitmapGenerator.getID() == bitmapGenerator.getID())
				{
					textureMap = tMap;
					break;
				}
			}
			
			// if not existing, create
			if(textureMap == null)
			{
				textureMap = new TextureMap(bitmapGenerator);
				// The map is assigned before it is added, under the lock, so no thread finds one
				// without a GL texture. If assign fails, the exception is only printed and the map
				// is still cached.
				textureMap.assign();
				textureMaps.add(textureMap);
			}
		}
		
		return(textureMap);
	}
	
}

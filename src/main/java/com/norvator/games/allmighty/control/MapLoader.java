/*
 * Turns map data into background scenery objects in two ways. CreateMap generates a grid through
 * the forest pass sequence and places a Tree, Rock or Bush in the engine's swap scene for each
 * cell painted green, gray or yellow. loadMap samples a bundled bitmap and places the same kinds
 * of object into the live scene according to color channel. Both add to the layer at
 * GameControl.GAMELAYER_BACKGROUND_INDEX and center the grid on the world origin.
 */
package com.norvator.games.allmighty.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.models.backgrounds.Bush;
import com.norvator.games.allmighty.models.backgrounds.Map;
import com.norvator.games.allmighty.models.backgrounds.Rock;
import com.norvator.games.allmighty.models.backgrounds.Tree;

public class MapLoader {
	
	/**
	 * World distance between neighboring grid cells in CreateMap.
	 */
	static public float TILE = 100.0f;
	
	//Generates a forest map and places its trees, rocks and bushes into the swap scene
	public void CreateMap(int height, int width)
	{
		int itemCount = 0;
		try
		{
			Map map = forest(height,width);
			for (int i=0;i<map.width;i++)
			{
				for (int j=0;j<map.height;j++)
				{
					// Only color cells can become objects, and the white border and the red and
					// blue squares match no branch, so they are skipped.
					if (map.values[i][j]<0)
					{
						Background background = null;
						if (map.values[i][j]==Color.GREEN){background = new Tree();}
						else if (map.values[i][j]==Color.GRAY){background = new Rock();}
						else if (map.values[i][j]==Color.YELLOW){background = new Bush();}
						if (background!=null)
						{
							itemCount++;
							// Simplifies to (i - width/2)*TILE, which centers the grid: with width
							// 50, i=0 lands at -2500 and i=49 at 2400.
							background.location.x = (i*TILE)-(map.width*TILE)+((map.width*TILE)/2.0f);
							background.location.y = (j*TILE)-(map.height*TILE)+((map.height*TILE)/2.0f);
							Engine.instance.swapScene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects.add(background);
						}
					}
				}
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}
	
	public void loadMap()
	{
		Bitmap backgroundMap = BitmapFactory.decodeResource(Engine.instance.context.getResources(),R.drawable.map);
		int width = backgroundMap.getWidth();
		int height = backgroundMap.getHeight();
		Vector3D workingLocation = new Vector3D();

		// Every second pixel is sampled, in x from 0 and in y from 2. Each is placed 100 world
		// units per pixel from the image center and jittered by up to 50 either way.
		for (int x=0;x<width;x+=2)
		{
			for (int y=2;y<height;y+=2)
			{
				workingLocation.x=(float) ((x-(width/2))*100)+(float) (-50+Math.random()*100);
				workingLocation.y=(float) ((y-(height/2))*100)+(float) (-50+Math.random()*100);
				int pixel = backgroundMap.getPixel(x,y);
				int red = (pixel >> 16) & 0xff;
				int green = (pixel >> 8) & 0xff;
				int blue = (pixel >> 0) & 0xff;
				Background background = null;
				// Later checks overwrite earlier ones, so red wins over blue and blue over green,
				// and a white pixel becomes a Rock.
				if (green==255)
				{
					background = new Bush();
				}
				if (blue==255)
				{
					background = new Tree();
				}
				if (red==255)
				{
					background = new Rock();
				}
				if (background!=null)
				{
					background.location.setAll(workingLocation);
					Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects.add(background);
				}
			}
		}
		// Frees the bitmap once every sample is read, so it must not be touched after this line.
		backgroundMap.recycle();
	}
	
	
	private Map forest(int height, int width)
	{
		Map map = new Map();
		try
		{
			map.height = height;
			map.width = width;
			// Indexed [x][y], as CreateMap, Map and the generator's helpers read it.
			map.values = new int[map.width][map.height];
			MapGenerator mapGenerator = new MapGenerator();
			// The squares and border are painted first so that their negative colors keep later
			// seeding and spreading away from them.
			mapGenerator.SetSquare(3, map.height-13, 10, 10, Color.RED,map);
			mapGenerator.SetSquare(map.width-13, 3, 10, 10, Color.BLUE,map);
					
			mapGenerator.SetBorder(map, Color.WHITE);
			mapGenerator.GenerateRandomPoints(map, 20);
			mapGenerator.RandomBlobSpread(map, 1);
			// Each color pass locks the cells grown so far. The gray seeds that follow can land
			// only on cells that are still free, and they get no spread, so they become scattered
			// single rocks.
			mapGenerator.SetPositivePointColor(map, Color.GREEN);
			mapGenerator.GenerateRandomPoints(map, 10);
			mapGenerator.SetPositivePointColor(map, Color.GRAY);
			mapGenerator.GenerateRandomPoints(map, 20);
			mapGenerator.RandomBlobSpread(map, 1);
			mapGenerator.SetPositivePointColor(map, Color.YELLOW);
		} catch (Exception ex) { ex.printStackTrace(); }
		return map;
	}


}

/*
 * Turns a grid of colour values into a bitmap and then enlarges it by a given factor.
 */
package com.norvator.games.allmighty.models.backgrounds;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

public class Map {
	public static int SCALE = 256;
	
    public int[][] values;
    public int width;
    public int height;
    
    public Bitmap GetBitmap(int scale)
    {
    	Bitmap map = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    	
    	try
    	{
            int treecount = 0;
            for (int i = 0; i < width; i++)
                for (int j = 0; j < height; j++)
                {
                	// values is indexed [x][y], so i walks columns and j walks rows, and each int
                	// is written as a pixel colour.
                	map.setPixel(i, j, this.values[i][j]);
                    if (this.values[i][j] == Color.GREEN) treecount++;
                }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Scaling uses filtering: width 10 and scale 4 give a result 40 pixels wide. On an
            // exception the unscaled bitmap is returned instead.
            map = Bitmap.createBitmap(map, 0, 0, width, height, matrix, true);
            return map;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	return map;
    }
}

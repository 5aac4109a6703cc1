/*
 * Builds a procedural grid map by running passes over the int grid of a Map. In that grid,
 * non-negative cells hold spread strengths, and negative cells hold Android color ints that later
 * passes treat as already taken. Random seeding writes strengths into free cells, the blob pass
 * lets strong cells leak weaker copies into their neighbors, and the color pass turns every cell
 * above 5 into one fixed color, which locks it. The rectangle and border helpers paint colors
 * directly. The caller decides the order of the passes, and each pass reads the colors left by the
 * earlier ones.
 */
package com.norvator.games.allmighty.control;

import com.norvator.games.allmighty.models.backgrounds.Map;

public class MapGenerator {

	//Generate random work points on the map
	public void GenerateRandomPoints(Map map, int points)
	{
		// Delegates to the recursive overload and discards its result.
		GenerateRandomPoints(points, map);
	}
	private boolean GenerateRandomPoints(int points, Map map)
	{
		int pointsleft=0;
		try
		{
			for (int i=0;i<points;i++)
			{
				// round(random*width) can land on width itself, so the next two lines clamp such a
				// draw onto the last column or row.
				int x = (int) Math.round(Math.random() * map.width);
				int y = (int) Math.round(Math.random() * map.height);
				if (x==map.width){x=(map.width-1);}
				if (y==map.height){y=(map.height-1);}
				// A negative cell is a color painted by an earlier pass, so the draw is counted as
				// missed instead of overwriting it, and the missed draws are made up by a
				// recursive call for just that count.
				if (map.values[x][y]<0)
				{
					pointsleft++;
				}
				else
				{
					// A free cell gets a strength from 0 to Map.SCALE, and a cell that was already
					// seeded is simply overwritten.
					map.values[x][y]=(int) Math.round(Math.random() * Map.SCALE);
				}
			}
			if (pointsleft>0)
			{
				return GenerateRandomPoints(pointsleft,map);
			}
		} catch (Exception ex) { }
		return true;
	}
	
	//This routine grows blobs from points on the data grid, each time randomly spreading to neighbor areas
	public void RandomBlobSpread(Map map, int spread)
	{
		int directions=0;
		int side=0;
		for (int s=0;s<spread;s++)
		{
			// Any exception breaks out of all remaining passes.
			try
			{
				// Only interior cells are scanned, so the neighbor offsets below never leave the
				// grid.
				for (int i=1;i<(map.width-1);i++)
				{
					for (int j=1;j<(map.height-1);j++)
					{
						// Cells of 10 or less and negative color cells never act as sources.
						if (map.values[i][j]>10)
						{

							// Integer division makes the number of neighbors tried equal to
							// strength/64: 200 gives 3, and anything under 64 gives none, though
							// such a cell still decays below.
							directions=Math.round(map.values[i][j]/64);
							// The starting side runs 0..7, and rounding makes 0 and 7 half as
							// likely as the other sides.
							side=Math.round(((float)Math.random()*7));
							for (int k=0;k<directions;k++)
							{
								// Sides 0-2 sit at j-1, 3 and 4 at j, and 5-7 at j+1. A neighbor
								// is raised only when it is non-negative and weaker, to strength
								// minus a tenth: a source of 200 writes 180.
								switch (side)
								{
									case 0:
										if ((map.values[i-1][j-1]<map.values[i][j])&&(map.values[i-1][j-1]>=0)){map.values[i-1][j-1]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 1:
										if ((map.values[i][j-1]<map.values[i][j])&&(map.values[i][j-1]>=0)){map.values[i][j-1]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 2:
										if ((map.values[i+1][j-1]<map.values[i][j])&&(map.values[i+1][j-1]>=0)){map.values[i+1][j-1]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 3:
										if ((map.values[i-1][j]<map.values[i][j])&&(map.values[i-1][j]>=0)){map.values[i-1][j]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 4:
										if ((map.values[i+1][j]<map.values[i][j])&&(map.values[i+1][j]>=0)){map.values[i+1][j]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 5:
										if ((map.values[i-1][j+1]<map.values[i][j])&&(map.values[i-1][j+1]>=0)){map.values[i-1][j+1]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 6:
										if ((map.values[i][j+1]<map.values[i][j])&&(map.values[i][j+1]>=0)){map.values[i][j+1]=map.values[i][j]-(map.values[i][j]/10);}
										break;
									case 7:
										if ((map.values[i+1][j+1]<map.values[i][j])&&(map.values[i+1][j+1]>=0)){map.values[i+1][j+1]=map.values[i][j]-(map.values[i][j]/10);}
										break;
								}
								// Sides wrap after 7, so a cell with three directions starting at
								// side 6 tries 6, 7 and then 0.
								side++;
								if (side>7){side=0;}
							}
							// The source loses a tenth, e.g. 200 drops to 180. Because the scan
							// moves forward, cells raised to the right or below are visited later
							// in the same pass and can spread again.
							map.values[i][j]=map.values[i][j]-(map.values[i][j]/10);
						}
					}
				}
			} catch (Exception ex) { break; }
		}
	}

	//This routine iterates the map and sets all points greater than 5 to the color passed
	public void SetPositivePointColor(Map map,int color)
	{
		try
		{
			for (int i=0;i<map.width;i++)
			{
				for (int j=0;j<map.height;j++)
				{
					// Cells holding 0..5 stay free for later seeding, and negative color cells are
					// left untouched.
					if (map.values[i][j]>5)
					{
						map.values[i][j]=color;
					}
				}
			}
		} catch (Exception ex) {}
	}




	//BASIC MAP HELPER OPERATIONS AND CALCULATIONS --------------------------------------------------
	public void SetSquare(int x, int y, int squareHeight, int squareWidth, int color,Map map)
	{
		try
		{
			// x is the first index and is bounded by width, and y is bounded by height. Going out
			// of range throws into the empty catch, so nothing is painted.
			if ((x+squareHeight)>map.width){throw new Exception("squareHeight + x greater than map width");}
			if ((y+squareWidth)>map.height){throw new Exception("squareWidth + y greater than map height");}
			// The filled rectangle covers first index x..x+squareHeight-1 and second index
			// y..y+squareWidth-1. For example, (3, 37, 10, 10) fills x 3..12 and y 37..46.
			for (int i=0;i<squareHeight;i++)
			{
				for (int j=0;j<squareWidth;j++)
				{
					map.values[i+x][j+y]=color;
				}
			}
		} catch (Exception ex) {}
	}
	/**
	 * Returns true at the first cell equal to color. It returns false when no cell matches, and
	 * also when the rectangle runs past the grid, because that throw lands in the catch.
	 */
	public boolean SquareIntersectsColor(int x, int y, int squareHeight, int squareWidth, int color,Map map)
	{
		try
		{
			if ((x+squareHeight)>map.width){throw new Exception("squareHeight + x greater than map width");}
			if ((y+squareWidth)>map.height){throw new Exception("squareWidth + y greater than map height");}
			for (int i=0;i<squareHeight;i++)
			{
				for (int j=0;j<squareWidth;j++)
				{
					if (map.values[i+x][j+y]==color)
					{
						//yes we intersect the color
						return true;
					}
				}
			}
		} catch (Exception ex) {}
		return false;
	}
	/**
	 * Fills every cell of the rectangle under the same bounds rule as SetSquare, without cutting
	 * out any curve.
	 */
	public void SetElipse(int x, int y, int height, int width, int color,Map map)
	{
		try
		{
			if ((x+height)>map.width){throw new Exception("height + x greater than map width");}
			if ((y+width)>map.height){throw new Exception("width + y greater than map height");}
			for (int i=0;i<height;i++)
			{
				for (int j=0;j<width;j++)
				{
					map.values[i+x][j+y]=color;
				}
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Paints the outermost ring in both index directions. A negative color there keeps seeding and
	 * spreading off the edge.
	 */
	public void SetBorder(Map map,int color)
	{
		try
		{
			for (int i=0;i<map.width;i++)
			{
				map.values[i][0]=color;
				map.values[i][map.height-1]=color;
			}
			for (int i=0;i<map.height;i++)
			{	
				map.values[0][i]=color;
				map.values[map.width-1][i]=color;
			}
		} catch (Exception ex) {}
	}
}

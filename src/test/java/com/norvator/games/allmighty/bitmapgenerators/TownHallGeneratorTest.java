/*
 * Builds the town hall strip in blue and in red, then checks its size and, in each frame, the
 * colour at the first fully opaque point of the mask.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TownHallGeneratorTest
{
	@Test
	public void stripIsEightFramesTintedInTheTeamColourWhereTheMaskIsOpaque()
	{
		// The mask is decoded through Engine.instance.context, which is set first here.
		Engine.instance.context = RuntimeEnvironment.getApplication();
		Bitmap mask = BitmapFactory.decodeResource(Engine.instance.context.getResources(), R.drawable.town_hall_mask);
		int maskX = -1, maskY = -1;
		// Row-major scan, stopped by the loop test once maskX is set. With a mask 128 wide, i =
		// 130 is the point (2, 1).
		for (int i = 0; i < mask.getWidth() * mask.getHeight() && maskX < 0; i++)
			if (Color.alpha(mask.getPixel(i % mask.getWidth(), i / mask.getWidth())) == 255)
			{
				maskX = i % mask.getWidth();
				maskY = i / mask.getWidth();
			}

		Bitmap blue = strip(Color.BLUE);
		Bitmap red = strip(Color.RED);

		// Eight frames side by side, each 128 wide, make a strip 1024 wide and 128 high.
		assertEquals(1024, blue.getWidth());
		assertEquals(128, blue.getHeight());
		for (int frame = 0; frame < 8; frame++)
		{
			int bluePixel = blue.getPixel(frame * 128 + maskX, maskY);
			int redPixel = red.getPixel(frame * 128 + maskX, maskY);
			// Only which channel dominates is checked, not an exact colour.
			assertTrue("frame " + frame, Color.blue(bluePixel) > Color.red(bluePixel));
			assertTrue("frame " + frame, Color.red(redPixel) > Color.blue(redPixel));
		}
	}

	private Bitmap strip(int teamColor)
	{
		TownHallGenerator generator = new TownHallGenerator();
		generator.teamColor = teamColor;
		return generator.getBitmap();
	}
}

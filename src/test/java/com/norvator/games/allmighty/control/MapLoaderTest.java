package com.norvator.games.allmighty.control;

import static org.junit.Assert.assertTrue;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLoaderTest
{
	@Test
	public void aMapWiderThanItIsHighIsForestedAcrossItsWholeWidthAndNoFurther()
	{
		Engine.resetInstance();
		Engine.instance.swapScene.createLayers(new String[] {GameControl.GAMELAYER_BACKGROUND, GameControl.GAMELAYER_PLAYING, GameControl.GAMELAYER_FOREGROUND});

		new MapLoader().CreateMap(60, 100);

		// Cells are TILE apart and centred on the origin: x from -5000 to 4900, y from -3000 to 2900.
		float right = -Float.MAX_VALUE;
		for (GameObject object : Engine.instance.swapScene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects)
		{
			assertTrue(object.location.x + " " + object.location.y, object.location.x >= -5000 && object.location.x <= 4900 && object.location.y >= -3000 && object.location.y <= 2900);
			right = Math.max(right, object.location.x);
		}
		// Some of the 50 random points land in the right 40 of the 100 columns.
		assertTrue("rightmost " + right, right >= 1000);
	}
}

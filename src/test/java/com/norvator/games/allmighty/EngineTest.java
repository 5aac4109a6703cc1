/*
 * Starts an easy game through GameRun and checks two engine behaviours: that a second's worth of
 * frames takes close to a second of wall time, and that a scroll over an object added to the
 * foreground layer reaches that object's listener.
 */
package com.norvator.games.allmighty;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.interfaces.OnGameObjectUserEventListener;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.stubs.ShadowGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine under the running game: its frame rate and where a gesture goes.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	@Test
	public void framesComeNoFasterThanTheGamesRate()
	{
		GameRun.tipsOff();
		GameRun.newGame(R.id.buttonEasy);

		long start = System.nanoTime();
		assertTrue(ShadowGLSurfaceView.awaitFrames(GameControl.FRAMES_PER_SECOND));
		// Nanoseconds are divided by 1,000,000 to get milliseconds. The 900 bound below leaves 100
		// ms of slack.
		long took = (System.nanoTime() - start) / 1000000;
		// At least that many whole frames of 1000 / FRAMES_PER_SECOND ms each: 1000 ms.
		assertTrue("took " + took + " ms", took >= 900);
	}

	@Test
	public void aScrollGoesToTheObjectUnderTheFinger()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		// A one-element array lets the listener, on the render thread, set a flag the test reads
		// afterwards.
		boolean[] scrolled = {false};
		GameObject target = GameRun.onGl(() -> {
			GameObject object = new GameObject();
			object.hasDrawing = false;
			object.gameObjectUserEventListener = new Listener()
			{
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
				{
					scrolled[0] = true;
					return true;
				}
			};
			// Away from the middle of the screen, where the camera looks.
			object.location.setAll(Engine.instance.scene.camera.position.x + 800, Engine.instance.scene.camera.position.y, 0);
			// The object is added inside onGl, so the scene's layer changes between frames.
			Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX).gameObjects.add(object);
			return object;
		});

		float[] point = GameRun.onScreen(target);
		// The drag starts on the object's screen point and moves 100 pixels left, slowly enough to
		// count as a scroll.
		GameRun.drag(game, point[0], point[1], point[0] - 100, point[1]);
		// The flag is read on the render thread, where the listener wrote it.
		assertTrue(GameRun.onGl(() -> scrolled[0]));
	}

	/**
	 * Takes no gesture but what a test overrides.
	 */
	private static class Listener implements OnGameObjectUserEventListener
	{
		/**
		 * Each handler returns false, so a gesture a test does not override is left unhandled.
		 */
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return false;
		}

		public boolean onLongPress(MotionEvent e)
		{
			return false;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}

		public boolean onUp(MotionEvent event)
		{
			return false;
		}

		public boolean onTouch(MotionEvent event)
		{
			return false;
		}
	}
}

package com.norvator.games.allmighty;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Camera;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.stubs.ShadowGLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a player does: the menu, the started activities, and the game on the GL
 * stand-in's render thread.
 */
final class GameRun
{
	private GameRun()
	{
	}

	static SplashActivity menu()
	{
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/**
	 * Starts the activity the given one asked for, as the system does.
	 */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * A new single-player game from the menu's New Game, answering the first-time question.
	 */
	static GameActivity newGame(int difficultyButton)
	{
		return newGameController(difficultyButton).get();
	}

	/**
	 * As newGame, for a test that also ends the activity's life (which stops its render thread).
	 */
	static ActivityController<GameActivity> newGameController(int difficultyButton)
	{
		SplashActivity menu = menu();
		menu.findViewById(R.id.buttonNewGame).performClick();
		click(R.id.firstTimeNo);
		click(difficultyButton);
		ActivityController<GameActivity> game = started(menu, GameActivity.class);
		loaded(game.get());
		return game;
	}

	/**
	 * Waits for the loader thread's scene to be switched in.
	 */
	static GameActivity loaded(GameActivity game)
	{
		waitFor(() -> Engine.instance.gameObjects.contains(GameControl.instance.gameState));
		return game;
	}

	static void click(int viewId)
	{
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(viewId).performClick();
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Hands the finished activity's result to the activity that started it, as the system does.
	 */
	static void returned(Activity to, Activity finished)
	{
		assertTrue("finished", finished.isFinishing());
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/**
	 * Runs the call on the render thread between frames, where the game's state is changed.
	 */
	static <T> T onGl(Callable<T> call)
	{
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		final CountDownLatch done = new CountDownLatch(1);
		Engine.instance.pumpMessageToRenderer(() -> {
			try
			{
				result[0] = call.call();
			}
			catch (Exception e)
			{
				error[0] = e;
			}
			done.countDown();
		});
		try
		{
			assertTrue("render thread ran the call", done.await(10, TimeUnit.SECONDS));
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		if (error[0] != null)
			throw new AssertionError(error[0]);
		@SuppressWarnings("unchecked")
		T value = (T)result[0];
		return value;
	}

	/**
	 * Lets the game run, handing its UI messages to the activity, until the condition holds.
	 */
	static void waitFor(Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			ShadowGLSurfaceView.awaitFrames(1);
			idle();
			if (onGl(condition))
				return;
		}
		fail("condition not met in 30 s");
	}

	/**
	 * Hands the other threads' messages to the activities until the condition, checked on the main
	 * thread, holds; also where no game runs.
	 */
	static void waitOnMain(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			idle();
			if (condition.call())
				return;
			Thread.sleep(5);
		}
		fail("condition not met in 30 s");
	}

	/**
	 * The objects of a layer of the running scene, of the given type.
	 */
	static <T> List<T> inLayer(int layer, Class<T> type)
	{
		return onGl(() -> {
			List<T> found = new ArrayList<T>();
			for (GameObject object : Engine.instance.scene.layers.get(layer).gameObjects)
				if (type.isInstance(object))
					found.add(type.cast(object));
			return found;
		});
	}

	/**
	 * Turns the in-game tips off as the settings screen does, so no tip dialog comes over the
	 * dialogs a test opens.
	 */
	static void tipsOff()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("GameSettings", Context.MODE_PRIVATE).edit().putBoolean("TipSetting", false).commit();
	}

	/**
	 * Where the object is drawn on the screen. The game's frustum (near plane 0.5, one unit a pixel
	 * there) makes a pixel 2 * depth world units on both axes, depth being camera z - object z.
	 */
	static float[] onScreen(GameObject object)
	{
		return onGl(() -> {
			Camera camera = Engine.instance.scene.camera;
			float pixel = 2f * (camera.position.z - object.location.z);
			return new float[] {camera.screenWidth / 2f + (object.location.x - camera.position.x) / pixel,
					camera.screenHeight / 2f - (object.location.y - camera.position.y) / pixel};
		});
	}

	/**
	 * A finger's tap at the screen point; returns once the game has handled it.
	 */
	static void tap(GameActivity game, float[] point)
	{
		long down = SystemClock.uptimeMillis();
		touch(game, down, down, MotionEvent.ACTION_DOWN, point[0], point[1]);
		touch(game, down, down + 50, MotionEvent.ACTION_UP, point[0], point[1]);
		onGl(() -> null);
		idle();
	}

	/**
	 * A finger held on the screen point past the long-press timeout.
	 */
	static void longPress(GameActivity game, float[] point)
	{
		long down = SystemClock.uptimeMillis();
		touch(game, down, down, MotionEvent.ACTION_DOWN, point[0], point[1]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(game, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], point[1]);
		onGl(() -> null);
		idle();
	}

	/**
	 * A slow drag (no fling) from one screen point to another; the game draws frames before the
	 * finger lifts, as it does under a real finger.
	 */
	static void drag(GameActivity game, float fromX, float fromY, float toX, float toY)
	{
		long down = SystemClock.uptimeMillis();
		touch(game, down, down, MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int step = 1; step <= 10; step++)
			touch(game, down, down + step * 100, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
		onGl(() -> null);
		ShadowGLSurfaceView.awaitFrames(2);
		touch(game, down, down + 3000, MotionEvent.ACTION_UP, toX, toY);
		onGl(() -> null);
		idle();
	}

	private static void touch(GameActivity game, long downTime, long eventTime, int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		game.onTouchEvent(event);
		event.recycle();
	}

	/**
	 * The HUD button of the type, once it has been placed on the screen (after its first frame).
	 */
	static <T extends GameObject> T button(Class<T> type)
	{
		final List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (GameObject object : Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX).gameObjects)
				if (type.isInstance(object) && object.location.z != 0 && found.isEmpty())
					found.add(type.cast(object));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/**
	 * The player's objects of the playing layer, of the given type.
	 */
	static <T extends Actor> List<T> players(Class<T> type)
	{
		List<T> found = inLayer(GameControl.GAMELAYER_PLAYING_INDEX, type);
		found.removeIf(actor -> !actor.playerControlled);
		return found;
	}
}

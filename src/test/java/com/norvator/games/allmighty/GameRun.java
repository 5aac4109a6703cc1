package com.norvator.games.allmighty;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.stubs.ShadowGLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
		SplashActivity menu = menu();
		menu.findViewById(R.id.buttonNewGame).performClick();
		click(R.id.firstTimeNo);
		click(difficultyButton);
		return loaded(started(menu, GameActivity.class).get());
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
}

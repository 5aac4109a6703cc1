/*
 * Tests the in-game menu and how a game ends: save and load, new game, zoom and quit, and win or
 * lose. Games are started through GameRun, and state is compared through snapshots of actors(),
 * scores() and camera() taken on the render thread. Saving and loading go through the real
 * activities: the game's menu, the splash menu, the load list and its result. For win and lose,
 * buildings are removed directly from the playing layer. assertOnce() then speeds up the clock to
 * show the result toast appears only once.
 */
package com.norvator.games.allmighty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Camera;
import com.norvator.games.allmighty.control.EnemyAI;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.backgrounds.Bush;
import com.norvator.games.allmighty.models.backgrounds.Rock;
import com.norvator.games.allmighty.models.backgrounds.Tree;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.foregrounds.BuildingStartButton;
import com.norvator.games.allmighty.models.foregrounds.SaveButton;
import com.norvator.games.allmighty.models.foregrounds.ZoomInButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest
{
	@Test
	public void aSavedGameKeepsItsEnemyAndLoadsBackTheSameActorsAndScore()
	{
		GameRun.tipsOff();
		// The controller is kept so the first activity can be destroyed before the saved game is
		// loaded.
		ActivityController<GameActivity> first = GameRun.newGameController(R.id.buttonEasy);
		GameActivity game = first.get();
		// Once the enemy has put up its first buildings (at age 1; the next come at 31).
		GameRun.waitFor(() -> GameControl.instance.gameState.gameAge > 1);
		List<String> actors = actors();
		int[] score = scores();
		// The view dragged away from the town hall.
		String camera = GameRun.onGl(() -> {
			// Camera position and look-at share x and y, so the view points straight down from z
			// 2. It is read back in the same call.
			Engine.instance.scene.camera.position.setAll(2700, -2567, 2);
			Engine.instance.scene.camera.lookAt.setAll(2700, -2567, -1000);
			return camera();
		});

		shadowOf(game).clickMenuItem(R.id.game_menu_save);
		String saved = game.getString(R.string.gameactivity_gamesaved_message_text);
		// Waiting for the saved toast makes sure saving has finished before the file is checked.
		GameRun.waitFor(() -> ShadowToast.showedToast(saved));
		assertTrue(new File(game.getFilesDir(), "game.agf").isFile());
		// The enemy AI is still among the engine's objects after saving.
		assertTrue(GameRun.onGl(() -> Engine.instance.gameObjects.contains(GameControl.instance.enemyAI)));
		// The first game's life is ended before the second one loads.
		first.pause().stop().destroy();

		SplashActivity menu = GameRun.menu();
		ShadowActivity shadow = shadowOf(menu);
		menu.findViewById(R.id.buttonLoadGame).performClick();
		// The load list is built from the intent the menu started for a result, as the system
		// would.
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		LoadGameActivity list = Robolectric.buildActivity(LoadGameActivity.class, request.intent).setup().get();
		ListAdapter files = list.getListAdapter();
		// Only the one saved file is listed.
		assertEquals(1, files.getCount());
		assertEquals("game.agf", files.getItem(0));
		shadowOf(list.getListView()).performItemClick(0);
		// The list's result goes back to the menu, which then starts GameActivity with the chosen
		// file.
		GameRun.returned(menu, list);

		GameRun.loaded(GameRun.started(menu, GameActivity.class).get());
		assertEquals(actors, actors());
		// The scores are compared as strings so a failure shows all five values.
		assertEquals(Arrays.toString(score), Arrays.toString(scores()));
		assertEquals(camera, GameRun.onGl(() -> camera()));
	}

	@Test
	public void menuNewStartsAWholeNewGameAndQuitLeaves()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		EnemyAI oldEnemy = GameRun.onGl(() -> {
			GameControl.instance.gameScore.setMoney(1);
			GameControl.instance.gameState.gameAge = 500;
			return GameControl.instance.enemyAI;
		});

		shadowOf(game).clickMenuItem(R.id.game_menu_new);
		// The game counts as new once a different enemy AI is in the engine's objects.
		GameRun.waitFor(() -> GameControl.instance.enemyAI != oldEnemy && Engine.instance.gameObjects.contains(GameControl.instance.enemyAI));
		assertTrue(GameRun.onGl(() -> Engine.instance.gameObjects.containsAll(Arrays.asList(GameControl.instance.gameScore, GameControl.instance.gameState))));
		// A new easy game starts with 10000 money, not the 1 set above.
		assertEquals(10000, (int)GameRun.onGl(() -> GameControl.instance.gameScore.getMoney()));
		GameRun.waitFor(() -> GameControl.instance.gameState.gameAge > 0);
		// The age restarted, so it is below the 500 set on the old game.
		assertTrue(GameRun.onGl(() -> GameControl.instance.gameState.gameAge) < 500);
		List<TownHall> halls = GameRun.players(TownHall.class);
		assertEquals(1, halls.size());
		TownHall hall = halls.get(0);
		// The new map is cleared under the town hall.
		assertFalse(GameRun.onGl(() -> Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects.stream()
				.anyMatch(object -> (object instanceof Tree || object instanceof Rock || object instanceof Bush) && Vector3D.distance(object.location, hall.location) < 400)));
		// The foreground layer holds exactly one of each HUD button.
		for (Class<?> button : new Class<?>[] {ZoomInButton.class, BuildingStartButton.class, SaveButton.class})
			assertEquals(1, GameRun.inLayer(GameControl.GAMELAYER_FOREGROUND_INDEX, button).size());

		shadowOf(game).clickMenuItem(R.id.zoom_menu_in);
		// Zoom-in is confirmed by the camera's z dropping below 2.
		GameRun.waitFor(() -> Engine.instance.scene.camera.position.z < 2f);

		shadowOf(game).clickMenuItem(R.id.game_menu_quit);
		// Quit finishes the activity.
		assertTrue(game.isFinishing());
	}

	@Test
	public void withTheEnemyTownGoneTheGameIsWonOnce()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		// Clearing waits for the enemy's first buildings. The AI's list is then emptied so no
		// queued building comes back.
		GameRun.waitFor(() -> GameControl.instance.enemyAI.buildingList.size() > 0);
		GameRun.onGl(() -> {
			GameControl.instance.enemyAI.buildingList.clear();
			return null;
		});
		removeBuildings(false);

		// Winning finishes the activity and shows the win toast.
		GameRun.waitFor(() -> game.isFinishing());
		assertEquals(game.getString(R.string.gameactivity_gamewin_message_text), ShadowToast.getTextOfLatestToast());
		assertOnce();
	}

	@Test
	public void withThePlayersBuildingsGoneTheGameIsLostOnce()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		removeBuildings(true);

		GameRun.waitFor(() -> game.isFinishing());
		assertEquals(game.getString(R.string.gameactivity_gamelose_message_text), ShadowToast.getTextOfLatestToast());
		assertOnce();
	}

	/**
	 * Takes away the player's or the enemy's buildings, as a lost fight would (the enemy's town is
	 * built on the AI's first update, the rest of it queued to come later).
	 */
	private static void removeBuildings(boolean player)
	{
		// The loop runs on the render thread and picks the side by playerControlled.
		GameRun.onGl(() -> {
			for (GameObject object : Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX).gameObjects)
				if (object instanceof Building && ((Building)object).playerControlled == player)
					Engine.instance.removeGameObject(object, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
			return null;
		});
	}

	/**
	 * The result is sent again every game second; the game clock is sped up to let several pass.
	 */
	private static void assertOnce()
	{
		// For example, at age 40 the test waits past 50, about ten results at speed 10, and the
		// toast count must not grow.
		int toasts = ShadowToast.shownToastCount();
		long age = GameRun.onGl(() -> {
			GameControl.instance.gameState.gameSpeed = 10;
			return GameControl.instance.gameState.gameAge;
		});
		GameRun.waitFor(() -> GameControl.instance.gameState.gameAge > age + 10);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/**
	 * Type, team and level of each actor, and where the buildings stand (units walk about).
	 */
	private static List<String> actors()
	{
		return GameRun.onGl(() -> {
			List<String> found = new ArrayList<String>();
			for (GameObject object : Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX).gameObjects)
				if (object instanceof Actor)
				{
					Actor actor = (Actor)object;
					// Each entry reads as type, team colour and level, with " at x y" added for
					// buildings only.
					found.add(actor.type + " " + actor.teamColor + " " + actor.level + (actor instanceof Building ? " at " + actor.location.x + " " + actor.location.y : ""));
				}
			// Sorting makes the comparison independent of the order actors sit in the layer.
			Collections.sort(found);
			return found;
		});
	}

	private static String camera()
	{
		Camera camera = Engine.instance.scene.camera;
		// Position and look-at are joined into one string so a restored camera can be checked with
		// a single assertEquals.
		return Arrays.toString(new float[] {camera.position.x, camera.position.y, camera.position.z, camera.lookAt.x, camera.lookAt.y, camera.lookAt.z});
	}

	private static int[] scores()
	{
		// Money, material, food, health and education are read together in one render-thread call.
		return GameRun.onGl(() -> new int[] {GameControl.instance.gameScore.getMoney(), GameControl.instance.gameScore.getMaterial(),
				GameControl.instance.gameScore.getFood(), GameControl.instance.gameScore.getHealth(), GameControl.instance.gameScore.getEducation()});
	}
}

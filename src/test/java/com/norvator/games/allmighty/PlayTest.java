/*
 * Plays single-player games started through GameRun and checks what follows. It covers a trained
 * farmer gathering food, switching resource and keeping its load, arrow damage between levels, and
 * the tips that show by game age. Game objects are changed inside GameRun.onGl, and states that
 * come later are awaited with GameRun.waitFor. Most tests call tipsOff first; the two tip tests
 * leave tips on and close the first tip dialog themselves.
 */
package com.norvator.games.allmighty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.control.GameTips;
import com.norvator.games.allmighty.dialogs.TaskWorkerDialog;
import com.norvator.games.allmighty.dialogs.TipDialog;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.ActorFactory;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.models.backgrounds.Bush;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.foregrounds.BagsButton;
import com.norvator.games.allmighty.models.foregrounds.SelectGroupButton;
import com.norvator.games.allmighty.models.workers.Farmer;
import com.norvator.games.allmighty.models.workers.Worker;
import com.norvator.stubs.ShadowGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	@Test
	public void selectedWorkersSetToFoodBringItHome()
	{
		GameRun.tipsOff();
		gatheringFood(GameRun.newGame(R.id.buttonEasy));

		// Without a farm nothing else adds food; the units eat some every 30 s.
		int[] food = {GameRun.onGl(() -> GameControl.instance.gameScore.getFood())};
		// The left operand is evaluated first, so the old value is compared with the newly read
		// one, which is then kept. Reads of 100, 98 and 103 end the wait at 103. Only a rise
		// counts, and a delivery home is what can cause it.
		GameRun.waitFor(() -> food[0] < (food[0] = GameControl.instance.gameScore.getFood()));
	}

	@Test
	public void aWorkerTurnsToAnotherResourceWhenTheBushesRunOutAndKeepsItsLoadWhenItsHomeFalls()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		Farmer farmer = gatheringFood(game);

		// Each bush runs out as giveResource empties it: it leaves layer 0.
		GameRun.onGl(() -> {
			Layer backgrounds = Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX);
			for (GameObject object : backgrounds.gameObjects)
				if (object instanceof Bush)
				{
					((Bush)object).resourceAmount = 0;
					backgrounds.removeGameObject(object);
				}
			return null;
		});
		// Ends once the farmer has taken up a resource other than bushes.
		GameRun.waitFor(() -> farmer.resourceType != Background.BACKGROUND_TYPE_BUSH);

		// The town hall, the only building it delivers to, falls while the worker stands at it.
		TownHall hall = GameRun.players(TownHall.class).get(0);
		// All in one onGl call, so the hall has already fallen by the time the laden farmer starts
		// working beside it.
		GameRun.onGl(() -> {
			hall.health = 0;
			farmer.location.setAll(hall.location);
			farmer.stopMovement();
			farmer.resourceAmount = 2;
			farmer.startWorking();
			return null;
		});
		ShadowGLSurfaceView.awaitFrames(10);
		// Ten frames with the hall at zero health leave the load of 2 as it was: nothing was
		// delivered to a fallen hall.
		assertEquals(2, (int)GameRun.onGl(() -> farmer.resourceAmount));
	}

	@Test
	public void aHigherLevelArchersArrowHurtsALowerLevelEnemyByItsLeadMore()
	{
		GameRun.tipsOff();
		GameRun.newGame(R.id.buttonEasy);
		TownHall hall = GameRun.players(TownHall.class).get(0);
		int[] health = new int[1];
		Actor enemy = GameRun.onGl(() -> {
			Actor archer = ActorFactory.createForPlayer(Actor.ACTOR_TYPE_ARCHER);
			Actor infantry = ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_INFANTRY);
			archer.level = 2;
			// The archer stands 150 to the right of the hall, and the infantry stands 100 beyond
			// it.
			archer.setLocation(hall.location.x + 150, hall.location.y, 0);
			infantry.setLocation(hall.location.x + 250, hall.location.y, 0);
			Engine.instance.addGameObject(archer, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
			Engine.instance.addGameObject(infantry, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
			// Read in the same onGl call that adds the enemy, before any frame can change it.
			health[0] = infantry.health;
			return infantry;
		});

		// The archer shoots the enemy it sees. An arrow does 4 a level: 8, and one more for the
		// level the archer leads by.
		GameRun.waitFor(() -> enemy.health != health[0]);
		// The wait ends at the first change, so this is a single arrow's damage.
		assertEquals(health[0] - 9, (int)GameRun.onGl(() -> enemy.health));
	}

	@Test
	public void theFirstTipShowsAndUntickingShowTipsStopsTheRest()
	{
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		TextView text = (TextView)ShadowDialog.getLatestDialog().findViewById(R.id.tipdialog_item_view_description);
		assertEquals(game.getString(R.string.single_player_objective_text), text.getText().toString());

		((CheckBox)ShadowDialog.getLatestDialog().findViewById(R.id.tipdialog_checkbox)).setChecked(false);
		GameRun.click(R.id.tipdialog_buttonOK);
		// OK with the box unticked stores TipSetting as false in the GameSettings preferences.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getBoolean("TipSetting", true));

		int shown = ShadowDialog.getShownDialogs().size();
		GameRun.onGl(() -> GameControl.instance.gameState.gameSpeed = 10);
		GameRun.waitFor(() -> GameControl.instance.gameState.gameAge > 20);
		// No dialog is added while the age passes 20, and no GameTips object is left in the
		// engine.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertFalse(GameRun.onGl(() -> Engine.instance.gameObjects.stream().anyMatch(object -> object instanceof GameTips)));
	}

	@Test
	public void theLastTipShowsAtItsAge()
	{
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		GameRun.click(R.id.tipdialog_buttonOK);

		// Starting at 598 leaves only a short wait until the age passes 600, where the hospital
		// tip shows.
		GameRun.onGl(() -> GameControl.instance.gameState.gameAge = 598);
		GameRun.waitFor(() -> GameControl.instance.gameState.gameAge > 600);
		TextView text = (TextView)ShadowDialog.getLatestDialog().findViewById(R.id.tipdialog_item_view_description);
		assertEquals(game.getString(R.string.gamerenderer_tip_hospital_text), text.getText().toString());
	}

	/**
	 * The town hall trains a farmer, which is selected and set to gather food from a bush put next
	 * to it on its far side from the hall (the map is random). A bush within the farmer's reach of
	 * the hall would hold it there, laden and never delivering.
	 */
	private static Farmer gatheringFood(GameActivity game)
	{
		TownHall hall = GameRun.players(TownHall.class).get(0);
		GameRun.longPress(game, GameRun.onScreen(hall));
		GameRun.click(R.id.building_add_actor);
		GameRun.waitFor(() -> true);
		Farmer farmer = GameRun.players(Farmer.class).get(0);

		GameRun.tap(game, GameRun.onScreen(GameRun.button(SelectGroupButton.class)));
		// The drag from (10, 10) to (790, 400) selects the units in that screen rectangle; the
		// next assert requires the farmer among them.
		GameRun.drag(game, 10, 10, 790, 400);
		assertTrue(GameRun.onGl(() -> farmer.selected));
		GameRun.tap(game, GameRun.onScreen(GameRun.button(BagsButton.class)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof TaskWorkerDialog);
		GameRun.onGl(() -> {
			for (GameObject object : Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX).gameObjects)
				if (object instanceof Bush)
				{
					// The first bush moves 100 from the farmer, on the side away from the hall. A
					// farmer at x 2450, left of a hall at 2500, gets the bush at 2350.
					object.location.setAll(farmer.location.x + (farmer.location.x < hall.location.x ? -100 : 100), farmer.location.y, object.location.z);
					// Only one bush is moved; the rest stay where the map put them.
					break;
				}
			return null;
		});
		GameRun.click(R.id.worker_collect_food_row);
		// Returns only once the farmer is working on a bush.
		GameRun.waitFor(() -> farmer.mode == Worker.WORKER_MODE_WORK && farmer.resourceType == Background.BACKGROUND_TYPE_BUSH);
		return farmer;
	}
}

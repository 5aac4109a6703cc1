/*
 * Checks building, upgrading, training and cost display by driving an easy game through GameRun as
 * a player would. Each test turns tips off, starts a game from the menu, then taps, long-presses
 * or drags on the activity and reads the outcome back on the render thread. Costs are checked by
 * comparing scores() snapshots taken before and after an action. place() runs the whole placement
 * path through BuildingAddDialog and building mode, and built() refills a building's health so its
 * upgrade can be tried. Game state such as money, material, level and health is only changed
 * inside GameRun.onGl.
 */
package com.norvator.games.allmighty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.dialogs.BuildingAddDialog;
import com.norvator.games.allmighty.dialogs.MineDialog;
import com.norvator.games.allmighty.dialogs.TownHallDialog;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.ActorFactory;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.buildings.Farm;
import com.norvator.games.allmighty.models.buildings.Mine;
import com.norvator.games.allmighty.models.buildings.Temple;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.foregrounds.BuildingStartButton;
import com.norvator.games.allmighty.models.warriors.Cleric;
import com.norvator.games.allmighty.models.workers.Farmer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildTest
{
	@Test
	public void aFarmGoesOnAFreeSpotForItsCostAndNotWithoutTheMoney()
	{
		// Tips are turned off before the game starts, so the latest dialog is always the one the
		// test itself opened.
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		// Index 0 is money and index 1 is material, matching the costs read from a Farm below.
		int[] before = scores();

		// The offsets run through place(): -600 becomes a horizontal drag from x 700 to x 100, and
		// -360 a vertical drag from y 420 to y 60.
		place(game, R.id.add_farm_row, -600, -360);
		assertEquals(1, GameRun.players(Farm.class).size());
		int[] after = scores();
		// The expected drop comes from a Farm instance's own cost getters, so the check holds
		// whatever a farm charges.
		assertEquals(before[0] - new Farm().getMoneyCost(), after[0]);
		assertEquals(before[1] - new Farm().getMaterialCost(), after[1]);

		// onGl takes a Callable, so the block returns null. The second farm goes at the mirrored
		// offset, so a taken spot cannot be what refuses it.
		GameRun.onGl(() -> { GameControl.instance.gameScore.setMoney(0); return null; });
		place(game, R.id.add_farm_row, 600, -360);
		// The refusal toast is formatted with the farm's name and money cost, and the farm count
		// stays at 1.
		assertEquals(game.getString(R.string.buildingadddialog_money_message_text, game.getString(R.string.farm_name), new Farm().getMoneyCost()), ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameRun.players(Farm.class).size());
	}

	@Test
	public void theTownHallUpgradesForItsCostUpToTheTopLevel()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		// Refilling health first lets the upgrade go through.
		TownHall hall = built(GameRun.players(TownHall.class).get(0));
		int[] before = scores();

		GameRun.longPress(game, GameRun.onScreen(hall));
		assertTrue(ShadowDialog.getLatestDialog() instanceof TownHallDialog);
		GameRun.click(R.id.buttonOK);
		// One upgrade takes the hall from level 1 to 2, costing 1000 money, 100 material and 5
		// education.
		assertEquals(2, (int)GameRun.onGl(() -> hall.level));
		int[] after = scores();
		assertEquals(before[0] - 1000, after[0]);
		assertEquals(before[1] - 100, after[1]);
		assertEquals(before[2] - 5, after[2]);

		// The assignment lambda yields an int, so it serves as a Callable without a return.
		GameRun.onGl(() -> hall.level = 4);
		// Health is refilled at the new level, so only the level limit can stop the upgrade.
		built(hall);
		GameRun.longPress(game, GameRun.onScreen(hall));
		// The button is looked up directly rather than through GameRun.click, so its disabled
		// state can be asserted before clicking.
		Button ok = (Button)ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK);
		assertFalse(ok.isEnabled());
		// The click is still handled, and the toast names level 4 as the maximum.
		ok.performClick();
		assertEquals(game.getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text, game.getString(R.string.townhall_name), 4),
				ShadowToast.getTextOfLatestToast());
		assertEquals(4, (int)GameRun.onGl(() -> hall.level));
		// Money is unchanged since the first upgrade, so the refused click charged nothing.
		assertEquals(after[0], scores()[0]);
	}

	@Test
	public void aMineUpgradeIsRefusedWithoutTheMaterials()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		place(game, R.id.add_mine_row, -600, -360);
		Mine mine = built(GameRun.players(Mine.class).get(0));
		// Material is set one short of the 100 the upgrade's refusal message names.
		GameRun.onGl(() -> { GameControl.instance.gameScore.setMaterial(99); return null; });

		GameRun.longPress(game, GameRun.onScreen(mine));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MineDialog);
		GameRun.click(R.id.buttonOK);
		assertEquals(game.getString(R.string.buildingupgradedialog_material_message_text, game.getString(R.string.mine_name), 100), ShadowToast.getTextOfLatestToast());
		// The level stays 1 and the 99 material is untouched.
		assertEquals(1, (int)GameRun.onGl(() -> mine.level));
		assertEquals(99, scores()[1]);
	}

	@Test
	public void theTownHallTrainsAFarmerAndTheTempleAClericForTheirCost()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		TownHall hall = GameRun.players(TownHall.class).get(0);
		int[] before = scores();

		GameRun.longPress(game, GameRun.onScreen(hall));
		GameRun.click(R.id.building_add_actor);
		// A condition that is always true lets exactly one frame pass and the main looper idle
		// before the farmer is counted.
		GameRun.waitFor(() -> true);
		assertEquals(1, GameRun.players(Farmer.class).size());
		// A farmer costs 25 money.
		assertEquals(before[0] - 25, scores()[0]);

		// The hall is raised to level 2 before the temple is placed.
		GameRun.onGl(() -> hall.level = 2);
		place(game, R.id.add_temple_row, -600, -360);
		Temple temple = GameRun.players(Temple.class).get(0);
		before = scores();
		GameRun.longPress(game, GameRun.onScreen(temple));
		// The actor row's title names a cleric, which shows the long press opened the temple's
		// dialog rather than another building's.
		TextView row = (TextView)ShadowDialog.getLatestDialog().findViewById(R.id.building_add_actor_title);
		assertEquals(game.getString(R.string.temple_dialog_add_cleric_title_text), row.getText().toString());
		GameRun.click(R.id.building_add_actor);
		GameRun.waitFor(() -> true);
		assertEquals(1, GameRun.players(Cleric.class).size());
		// A cleric costs 100 money and 10 material.
		assertEquals(before[0] - 100, scores()[0]);
		assertEquals(before[1] - 10, scores()[1]);
	}

	@Test
	public void theBuildingListShowsWhatPlacingCharges()
	{
		GameRun.tipsOff();
		GameActivity game = GameRun.newGame(R.id.buttonEasy);
		TownHall hall = GameRun.players(TownHall.class).get(0);
		// The hall is set to level 3 before the building list opens.
		GameRun.onGl(() -> hall.level = 3);
		GameRun.tap(game, GameRun.onScreen(GameRun.button(BuildingStartButton.class)));

		// Each row holds a type code for ActorFactory.createForPlayer, then the list's money and
		// material text view ids for that building. Codes 106 and 109 are not checked.
		int[][] rows = {
			{100, R.id.add_arrowtower_cost_money_score_text, R.id.add_arrowtower_cost_material_score_text},
			{101, R.id.add_factory_cost_money_score_text, R.id.add_factory_cost_material_score_text},
			{102, R.id.add_farm_cost_money_score_text, R.id.add_farm_cost_material_score_text},
			{103, R.id.add_hospital_cost_money_score_text, R.id.add_hospital_cost_material_score_text},
			{104, R.id.add_mine_cost_money_score_text, R.id.add_mine_cost_material_score_text},
			{105, R.id.add_school_cost_money_score_text, R.id.add_school_cost_material_score_text},
			{107, R.id.add_shooting_range_cost_money_score_text, R.id.add_shooting_range_cost_material_score_text},
			{108, R.id.add_temple_cost_money_score_text, R.id.add_temple_cost_material_score_text},
			{110, R.id.add_barracks_cost_money_score_text, R.id.add_barracks_cost_material_score_text},
			{111, R.id.add_lumbermill_cost_money_score_text, R.id.add_lumbermill_cost_material_score_text},
			{112, R.id.add_stable_cost_money_score_text, R.id.add_stable_cost_material_score_text}};
		for (int[] row : rows)
		{
			Actor building = ActorFactory.createForPlayer(row[0]);
			// The message names the type code, so a failure points at its row.
			assertEquals("money of " + row[0], String.valueOf(building.getMoneyCost()), shown(row[1]));
			assertEquals("material of " + row[0], String.valueOf(building.getMaterialCost()), shown(row[2]));
		}
	}

	private static String shown(int textId)
	{
		// The view is looked up in the latest dialog, so the building list must still be the
		// dialog on top.
		return ((TextView)ShadowDialog.getLatestDialog().findViewById(textId)).getText().toString();
	}

	/**
	 * Money, material and education.
	 */
	private static int[] scores()
	{
		// All three values are read in one render-thread call, so they come from the same moment
		// between frames.
		return GameRun.onGl(() -> new int[] {GameControl.instance.gameScore.getMoney(), GameControl.instance.gameScore.getMaterial(),
				GameControl.instance.gameScore.getEducation()});
	}

	/**
	 * Finishes the building's construction (it grows 15 health a second), as only a building at
	 * full health upgrades.
	 */
	private static <T extends Building> T built(T building)
	{
		// Health jumps straight to the maximum instead of waiting for it to grow.
		GameRun.onGl(() -> building.health = building.getMaximumHealth());
		return building;
	}

	/**
	 * Chooses the building's row in BuildingAddDialog, drags the marker from the town hall by the
	 * finger's offset and taps to place it; returns a frame later.
	 */
	static void place(GameActivity game, int row, float fingerX, float fingerY)
	{
		// The HUD button is tapped only once it has a screen position.
		GameRun.tap(game, GameRun.onScreen(GameRun.button(BuildingStartButton.class)));
		// Idling lets the dialog show before it is checked.
		GameRun.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BuildingAddDialog);
		GameRun.click(row);
		// Dragging before building mode is on would move the view rather than the marker.
		GameRun.waitFor(() -> GameControl.instance.CurrentGameMode == GameControl.GAMEMODE_BUILDING);
		// The horizontal drag is centred on x 400. For fingerX 600 it runs from 100 to 700, and
		// for -600 from 700 to 100.
		GameRun.drag(game, 400 - fingerX / 2, 240, 400 + fingerX / 2, 240);
		GameRun.drag(game, 400, 240 - fingerY / 2, 400, 240 + fingerY / 2);
		// One frame passes so the moved marker is in place before the tap.
		GameRun.waitFor(() -> true);
		// The tap at (600, 120) places the building.
		GameRun.tap(game, new float[] {600, 120});
		// One more frame puts the new building in the playing layer before callers count it.
		GameRun.waitFor(() -> true);
	}
}

/*
 * Checks what the menu's entries lead to: a new game at a difficulty and what it sets up, loading
 * a save from LoadGameActivity's result, settings that persist, the help and credits pages, and
 * the back dialog in a game. Activities the menu starts are read from Robolectric's shadow records
 * or built through GameRun.started.
 */
package com.norvator.games.allmighty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.control.GameSettings;
import com.norvator.games.allmighty.dialogs.BackDialog;
import com.norvator.games.allmighty.dialogs.NewGameDialog;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.foregrounds.BuildingStartButton;
import com.norvator.games.allmighty.models.foregrounds.SaveButton;
import com.norvator.games.allmighty.models.foregrounds.ZoomInButton;
import com.norvator.games.allmighty.models.warriors.Infrantry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * An easy game gives the player one town hall at (2500, -2500) and one infantry. It also puts
	 * one of each of three buttons in the foreground layer. After that first game, a new menu's
	 * New Game shows a NewGameDialog.
	 */
	@Test
	public void newGameAsksTheFirstTimeQuestionOnceThenStartsAGameThatRuns()
	{
		GameActivity game = GameRun.newGame(R.id.buttonEasy);

		assertEquals(GameSettings.EASY_DIFFICULTY, GameControl.instance.gameSettings.difficultyLevel);
		assertFalse(GameControl.instance.gameSettings.multiplayer);
		List<TownHall> townHalls = GameRun.inLayer(GameControl.GAMELAYER_PLAYING_INDEX, TownHall.class);
		// The playing layer also holds buildings not controlled by the player, so only the
		// player's are counted.
		townHalls.removeIf(townHall -> !townHall.playerControlled);
		assertEquals(1, townHalls.size());
		assertEquals(2500f, townHalls.get(0).location.x, 0f);
		assertEquals(-2500f, townHalls.get(0).location.y, 0f);
		List<Infrantry> infantry = GameRun.inLayer(GameControl.GAMELAYER_PLAYING_INDEX, Infrantry.class);
		infantry.removeIf(unit -> !unit.playerControlled);
		assertEquals(1, infantry.size());
		for (Class<?> button : new Class<?>[] {ZoomInButton.class, BuildingStartButton.class, SaveButton.class})
			assertEquals(1, GameRun.inLayer(GameControl.GAMELAYER_FOREGROUND_INDEX, button).size());

		TextView money = (TextView)game.findViewById(R.id.money_score_text);
		// Waits for the first label value other than "0", then expects it to match the score's
		// money.
		GameRun.waitFor(() -> !"0".equals(money.getText().toString()));
		assertEquals(String.valueOf(GameControl.instance.gameScore.getMoney()), money.getText().toString());

		SplashActivity menu = GameRun.menu();
		menu.findViewById(R.id.buttonNewGame).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NewGameDialog);
	}

	@Test
	public void loadGameStartsTheChosenSaveAndACancelStartsNothing()
	{
		SplashActivity menu = GameRun.menu();
		ShadowActivity shadow = shadowOf(menu);

		menu.findViewById(R.id.buttonLoadGame).performClick();
		Intent request = shadow.getNextStartedActivityForResult().intent;
		// The result request is also recorded as a started activity. Draining it lets the null
		// check below see only later starts.
		shadow.getNextStartedActivity();
		assertEquals(LoadGameActivity.class.getName(), request.getComponent().getClassName());

		// A cancelled result starts nothing.
		shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("saved_game_file", "game.agf"));
		assertEquals(GameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The chosen file name ends up in previousGame, and a loaded game is single-player.
		assertEquals("game.agf", GameControl.instance.gameSettings.previousGame);
		assertFalse(GameControl.instance.gameSettings.multiplayer);
	}

	@Test
	public void settingsKeepTheirCheckboxesAcrossARestart()
	{
		SplashActivity menu = GameRun.menu();
		menu.findViewById(R.id.buttonSettings).performClick();
		ActivityController<SettingsActivity> settings = GameRun.started(menu, SettingsActivity.class);
		((CheckBox)settings.get().findViewById(R.id.SettingsCheckBox)).setChecked(false);
		((CheckBox)settings.get().findViewById(R.id.SettingsTipCheckBox)).setChecked(false);
		// The activity is torn down fully before a new one is built, so the unticked boxes must
		// come back from stored settings.
		settings.pause().stop().destroy();

		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(((CheckBox)again.findViewById(R.id.SettingsCheckBox)).isChecked());
		assertFalse(((CheckBox)again.findViewById(R.id.SettingsTipCheckBox)).isChecked());
	}

	@Test
	public void helpAndCreditsLoadTheirPages()
	{
		SplashActivity menu = GameRun.menu();
		menu.findViewById(R.id.buttonHelp).performClick();
		WebView help = (WebView)GameRun.started(menu, HelpActivity.class).get().findViewById(R.id.webview);
		assertTrue(shadowOf(help).getLastLoadedUrl().endsWith("all_mighty_help.html"));

		menu.findViewById(R.id.buttonCredits).performClick();
		WebView credits = (WebView)GameRun.started(menu, CreditActivity.class).get().findViewById(R.id.webview);
		assertTrue(shadowOf(credits).getLastLoadedUrl().endsWith("all_mighty_credits.html"));
	}

	@Test
	public void backAsksBeforeLeavingTheGame()
	{
		GameActivity game = GameRun.newGame(R.id.buttonMedium);
		assertEquals(GameSettings.MEDIUM_DIFFICULTY, GameControl.instance.gameSettings.difficultyLevel);

		// The first back shows BackDialog, and No keeps the game. The second back, answered with
		// Yes, finishes it.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof BackDialog);
		GameRun.click(R.id.buttonBackNo);
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameRun.click(R.id.buttonBackYes);
		assertTrue(game.isFinishing());
	}
}

/*
 * Shows the game screen and turns the messages that GameControl posts into UI: toasts, score text,
 * building and other dialogs, the help screen and the end of the game. At start it registers
 * GameControl.instance as the engine's game event listener, and onMessage dispatches each message
 * by its what code. New game and zoom change the game, so they are queued to the renderer thread
 * with pumpMessageToRenderer, while saving is called on the UI thread. The Back key opens
 * BackDialog instead of closing the screen.
 */
package com.norvator.games.allmighty;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.control.GameAction;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.control.GameScore;
import com.norvator.games.allmighty.dialogs.ArrowTowerDialog;
import com.norvator.games.allmighty.dialogs.BackDialog;
import com.norvator.games.allmighty.dialogs.BarracksDialog;
import com.norvator.games.allmighty.dialogs.BuildingAddDialog;
import com.norvator.games.allmighty.dialogs.FactoryDialog;
import com.norvator.games.allmighty.dialogs.FarmDialog;
import com.norvator.games.allmighty.dialogs.HospitalDialog;
import com.norvator.games.allmighty.dialogs.LumberMillDialog;
import com.norvator.games.allmighty.dialogs.MineDialog;
import com.norvator.games.allmighty.dialogs.SchoolDialog;
import com.norvator.games.allmighty.dialogs.ShootingRangeDialog;
import com.norvator.games.allmighty.dialogs.SiegeTowerDialog;
import com.norvator.games.allmighty.dialogs.StableDialog;
import com.norvator.games.allmighty.dialogs.TaskWorkerDialog;
import com.norvator.games.allmighty.dialogs.TempleDialog;
import com.norvator.games.allmighty.dialogs.Tip;
import com.norvator.games.allmighty.dialogs.TipDialog;
import com.norvator.games.allmighty.dialogs.TownHallDialog;
import com.norvator.games.allmighty.messages.PlayerQuit;
import com.norvator.games.allmighty.models.Actor;

/**
 * The game's screen: the engine's surface under the score bar. It registers GameControl with the
 * engine and turns GameControl's UI messages into toasts, dialogs and the end of the game.
 */
public class GameActivity extends com.norvator.gameengine.android.core.ui.GameActivity
{
	/**
	 * Win, loss and left-game messages are sent again while they hold; the first one ends the game.
	 */
	private boolean gameOver = false;

	@Override
	public int getLayout()
	{
		return(R.layout.gameactivity);
	}

	@Override
	public void assignGameEventListener()
	{
		// SplashActivity.startGame resets GameControl and fills its settings just before starting
		// this screen, so the instance registered here is the one for the current game.
		Engine.instance.setOnGameEventListener(GameControl.instance);
	}

	@Override
	public void onMessage(Message message)
	{
		// An exception from a wrong obj type, a bad resource id or a dialog is printed and
		// dropped, so it does not escape onMessage.
		try
		{
			switch (message.what)
			{
				case GameControl.UIMESSAGE_TOAST:
					Toast.makeText(this, (String)message.obj, Toast.LENGTH_SHORT).show();
					break;
				case GameControl.UIMESSAGE_SCORE:
					// obj must be a GameScore; each of its five values goes to its own TextView in
					// the score bar.
					GameScore score = (GameScore)message.obj;
					setScore(R.id.money_score_text, score.getMoney());
					setScore(R.id.material_score_text, score.getMaterial());
					setScore(R.id.food_score_text, score.getFood());
					setScore(R.id.health_score_text, score.getHealth());
					setScore(R.id.education_score_text, score.getEducation());
					break;
				case GameControl.UIMESSAGE_GAMEMODE:
					// The mode is read from GameControl when the message is handled; the message
					// itself carries no mode.
					showGameModeHint(GameControl.instance.CurrentGameMode);
					break;
				case GameControl.UIMESSAGE_GAMEACTION:
					showBuildingDialog((GameAction)message.obj);
					break;
				case GameControl.UIMESSAGE_GAMEWIN:
				// Single-player and multiplayer results share one text, and endGame acts only on
				// the first of them.
				case GameControl.UIMESSAGE_MULTIPLAYER_GAMEWIN:
					endGame(R.string.gameactivity_gamewin_message_text);
					break;
				case GameControl.UIMESSAGE_GAMELOSS:
				case GameControl.UIMESSAGE_MULTIPLAYER_GAMELOSS:
					endGame(R.string.gameactivity_gamelose_message_text);
					break;
				case GameControl.UIMESSAGE_MULTIPLAYER_LEFTGAME:
					endGame(R.string.gameactivity_gameleft_message_text);
					break;
				case GameControl.UIMESSAGE_GAMETIP:
					new TipDialog(this, (Tip)message.obj).show();
					break;
				case GameControl.UIMESSAGE_SHOW_TUTORIAL:
					startActivity(new Intent(this, HelpActivity.class));
					break;
				case GameControl.UIMESSAGE_SHOW_WORKER_TASK:
					new TaskWorkerDialog(this).show();
					break;
				case GameControl.UIMESSAGE_SHOW_ADD_BUILDING:
					new BuildingAddDialog(this).show();
					break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The id must name a TextView in the layout from getLayout; the value is written as a plain
	 * decimal string.
	 */
	private void setScore(int textId, int value)
	{
		((TextView)findViewById(textId)).setText(String.valueOf(value));
	}

	private void showGameModeHint(int gameMode)
	{
		// Indexed by game mode: slot 0 holds 0 only to line the array up, so mode 2 shows the
		// rally location hint and mode 4 the building upgrade hint.
		int[] hints = {0, R.string.gameactivity_setbuildinglocation_message_text, R.string.gameactivity_setrallylocation_message_text,
				R.string.gameactivity_setdefenselocation_message_text, R.string.gameactivity_selectbuildingupgrade_message_text};

		// Mode 0, negative modes and modes from 5 up show no toast, which also keeps the
		// placeholder 0 from being used as a string id.
		if (gameMode > 0 && gameMode < hints.length)
			Toast.makeText(this, hints[gameMode], Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the dialog of the long-pressed building's type.
	 */
	private void showBuildingDialog(GameAction action)
	{
		// The type is read from the action's data under BUILDING_TYPE_KEY; a type with no case
		// here opens no dialog. Each dialog is given the whole action.
		switch (action.actionData.getInt(GameAction.BUILDING_TYPE_KEY))
		{
			case Actor.ACTOR_TYPE_ARROW_TOWER: new ArrowTowerDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_FACTORY: new FactoryDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_FARM: new FarmDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_HOSPITAL: new HospitalDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_MINE: new MineDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_SCHOOL: new SchoolDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_TOWNHALL: new TownHallDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_SHOOTING_RANGE: new ShootingRangeDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_TEMPLE: new TempleDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_SIEGE_TOWER: new SiegeTowerDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_BARRACKS: new BarracksDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_LUMBERMILL: new LumberMillDialog(this, action).show(); break;
			case Actor.ACTOR_TYPE_STABLE: new StableDialog(this, action).show(); break;
		}
	}

	private void endGame(int messageId)
	{
		if (gameOver)
			return;

		// The flag is set before finish, as the repeated messages can still arrive while the
		// activity is finishing.
		gameOver = true;
		Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes Back, so the base class never sees it and the screen stays open
		// while BackDialog is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new BackDialog(this).show();
			return(true);
		}

		return(super.onKeyDown(keyCode, event));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.game_menu, menu);
		// New and Save are for single player only, as the Save button.
		boolean singlePlayer = !GameControl.instance.gameSettings.multiplayer;
		menu.findItem(R.id.game_menu_new).setVisible(singlePlayer);
		menu.findItem(R.id.game_menu_save).setVisible(singlePlayer);
		return(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.game_menu_new:
				// startNewGame runs later on the renderer thread, the same path zoom takes, not on
				// the UI thread that handles the menu.
				Engine.instance.pumpMessageToRenderer(new Runnable()
				{
					public void run()
					{
						GameControl.instance.startNewGame();
					}
				});
				return(true);
			case R.id.game_menu_save:
				GameControl.instance.saveCurrentGame();
				return(true);
			case R.id.game_menu_quit:
				// PlayerQuit is handed to GameControl before finish; the call is made in
				// single-player games as well.
				GameControl.instance.networkSendMessage(new PlayerQuit());
				finish();
				return(true);
			case R.id.zoom_menu_in:
				// The sign is the direction, -1 in and 1 out, passed unchanged to
				// GameControl.zoom.
				zoom(-1);
				return(true);
			case R.id.zoom_menu_out:
				zoom(1);
				return(true);
		}

		return(super.onOptionsItemSelected(item));
	}

	private void zoom(final int scale)
	{
		// scale is final so the anonymous Runnable can capture it; the zoom happens when the
		// engine runs the message on the renderer thread.
		Engine.instance.pumpMessageToRenderer(new Runnable()
		{
			public void run()
			{
				GameControl.instance.zoom(scale);
			}
		});
	}
}

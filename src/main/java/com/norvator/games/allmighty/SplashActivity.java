/*
 * Runs the main menu and starts each kind of game. Every path ends in startGame, which resets
 * GameControl, writes difficulty, saved game, multiplayer, connection and team colour into its
 * settings, and only then starts GameActivity. Single-player games start from NewGameDialog
 * calling startSinglePlayerGame; loaded, Internet and Bluetooth games come back through
 * onActivityResult, keyed by the request codes. The Bluetooth path is a chain: radio checks, team
 * colour, host or join, a device list for joining, then the server or client screen.
 */
package com.norvator.games.allmighty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.norvator.games.allmighty.control.BlueToothService;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.control.GameSettings;
import com.norvator.games.allmighty.dialogs.FirstTimeDialog;
import com.norvator.games.allmighty.dialogs.NewGameDialog;

/**
 * The main menu and the program's start. Every game begins here with a fresh GameControl whose
 * settings are filled in before GameActivity starts the engine.
 */
public class SplashActivity extends Activity implements View.OnClickListener
{
	/**
	 * Each code tags one started activity so onActivityResult can tell which screen returned; the
	 * five values differ.
	 */
	private static final int REQUEST_LOAD_GAME = 1;
	private static final int REQUEST_GAME_SERVER = 2;
	private static final int REQUEST_BLUETOOTH_SERVER = 3;
	private static final int REQUEST_BLUETOOTH_DEVICES = 4;
	private static final int REQUEST_BLUETOOTH_CLIENT = 5;
	/**
	 * The extra under which the device list returns the chosen device, and under which that device
	 * is handed to the client screen.
	 */
	private static final String DEVICE_KEY = "selected_bluetooth_device";

	/**
	 * The colour chosen for a Bluetooth game.
	 */
	private int blueToothTeamColor = GameSettings.PLAYER_TEAM_BLUE;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// If a button id is not in the layout, findViewById gives null and the exception is
		// printed, leaving the later buttons without a listener.
		try
		{
			setContentView(R.layout.splashactivity);

			int[] buttons = {R.id.buttonNewGame, R.id.buttonLoadGame, R.id.buttonMultiPlayer, R.id.buttonSettings, R.id.buttonHelp, R.id.buttonCredits};
			for (int button : buttons)
				findViewById(button).setOnClickListener(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.buttonNewGame:
				// FirstTimeDialog stores the answer, so the question is asked once.
				if (getSharedPreferences("AllMightyPreference", MODE_PRIVATE).contains("HelpQuestion"))
					new NewGameDialog(this).show();
				else
					new FirstTimeDialog(this).show();
				break;
			case R.id.buttonLoadGame:
				startActivityForResult(new Intent(this, LoadGameActivity.class), REQUEST_LOAD_GAME);
				break;
			case R.id.buttonMultiPlayer:
				chooseConnectivity();
				break;
			case R.id.buttonSettings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.buttonHelp:
				startActivity(new Intent(this, HelpActivity.class));
				break;
			case R.id.buttonCredits:
				startActivity(new Intent(this, CreditActivity.class));
				break;
		}
	}

	/**
	 * Called by NewGameDialog with a difficulty of 0, 1 or 2.
	 */
	public void startSinglePlayerGame(int difficulty)
	{
		// A single-player game has no saved file, is not multiplayer and always plays blue.
		startGame(difficulty, null, false, false, GameSettings.PLAYER_TEAM_BLUE);
	}

	private void startGame(int difficulty, String previousGame, boolean multiplayer, boolean isConnectionInternet, int teamColor)
	{
		// The reset comes first, so the settings below go into the new instance that GameActivity
		// then registers with the engine.
		GameControl.resetInstance();
		GameSettings settings = GameControl.instance.gameSettings;
		settings.difficultyLevel = difficulty;
		settings.previousGame = previousGame;
		settings.multiplayer = multiplayer;
		settings.isConnectionInternet = isConnectionInternet;
		settings.playerTeamColor = teamColor;

		startActivity(new Intent(this, GameActivity.class));
	}

	private void chooseConnectivity()
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.splashactivity_connectivity_option)
			.setItems(new CharSequence[] {"Internet", "Bluetooth"}, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// which is the item's index: 0 is Internet, any other is Bluetooth.
					if (which == 0)
						askInternetData();
					else
						chooseBlueToothTeamColor();
				}
			})
			.show();
	}

	private void askInternetData()
	{
		// Settings are loaded fresh on each call, so a stored Don't ask again answer is seen.
		final Settings settings = new Settings(this);
		settings.loadSettings();

		if (!settings.getAskInternetDataQuestion())
		{
			startGameServer();
			return;
		}

		new AlertDialog.Builder(this)
			.setMessage(R.string.splashactivity_internet_data_option)
			.setPositiveButton("Continue", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					startGameServer();
				}
			})
			.setNeutralButton("Don't ask again", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The answer is saved before the server screen starts; Continue starts it
					// without saving anything.
					settings.setAskInternetDataQuestion(false);
					settings.saveSettings();
					startGameServer();
				}
			})
			.show();
	}

	private void startGameServer()
	{
		startActivityForResult(new Intent(this, GameServerActivity.class), REQUEST_GAME_SERVER);
	}

	private void chooseBlueToothTeamColor()
	{
		// Both radio checks end in a toast and no dialog: first whether there is an adapter at
		// all, then whether it is on.
		if (!BlueToothService.instance.isAvailable())
		{
			Toast.makeText(this, R.string.splashactivity_bluetooth_not_available_text, Toast.LENGTH_LONG).show();
			return;
		}
		if (!BlueToothService.instance.isEnabled())
		{
			Toast.makeText(this, R.string.splashactivity_bluetooth_on_required, Toast.LENGTH_LONG).show();
			return;
		}

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.teamcolor);
		dialog.setTitle(R.string.teamcoloractivity_title_text);
		View.OnClickListener listener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Any button other than blue means red. The colour is kept in the field because it
				// is used only later, in onActivityResult, after the server or client screen
				// returns.
				blueToothTeamColor = (v.getId() == R.id.buttonBlue) ? GameSettings.PLAYER_TEAM_BLUE : GameSettings.PLAYER_TEAM_RED;
				dialog.dismiss();
				chooseHostOrJoin();
			}
		};
		dialog.findViewById(R.id.buttonBlue).setOnClickListener(listener);
		dialog.findViewById(R.id.buttonRed).setOnClickListener(listener);
		// Cancelling only shows a toast: the flow stops there and the field keeps its earlier
		// colour.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface d)
			{
				Toast.makeText(SplashActivity.this, R.string.splashactivity_teamcolor_required, Toast.LENGTH_LONG).show();
			}
		});
		dialog.show();
	}

	private void chooseHostOrJoin()
	{
		new AlertDialog.Builder(this)
			.setItems(new CharSequence[] {"Host a game", "Join a game"}, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Item 0 hosts through the server screen; item 1 first lists devices so one
					// can be chosen to join.
					if (which == 0)
						startActivityForResult(new Intent(SplashActivity.this, BlueToothServerActivity.class), REQUEST_BLUETOOTH_SERVER);
					else
						startActivityForResult(new Intent(SplashActivity.this, BlueToothDevicesActivity.class), REQUEST_BLUETOOTH_DEVICES);
				}
			})
			.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case REQUEST_LOAD_GAME:
				// A loaded game is single-player and blue, gets EASY_DIFFICULTY, and takes the
				// saved file name from the load screen's result.
				if (resultCode == RESULT_OK)
					startGame(GameSettings.EASY_DIFFICULTY, data.getStringExtra("saved_game_file"), false, false, GameSettings.PLAYER_TEAM_BLUE);
				break;
			case REQUEST_GAME_SERVER:
				// The result code is the team colour the server gave; 0 means no game.
				if (resultCode != RESULT_CANCELED)
					startGame(GameSettings.MULTIPLAYER_DIFFICULTY, null, true, true, resultCode);
				break;
			case REQUEST_BLUETOOTH_DEVICES:
				// The device is null when the list was left without OK, returned no data or held
				// no extra; each gives the toast and starts no client, otherwise the device goes
				// on to the client screen under the same key.
				Parcelable device = (resultCode == RESULT_OK && data != null) ? data.getParcelableExtra(DEVICE_KEY) : null;
				if (device == null)
					Toast.makeText(this, R.string.splashactivity_remote_device_required, Toast.LENGTH_LONG).show();
				else
					startActivityForResult(new Intent(this, BlueToothClientActivity.class).putExtra(DEVICE_KEY, device), REQUEST_BLUETOOTH_CLIENT);
				break;
			case REQUEST_BLUETOOTH_SERVER:
			case REQUEST_BLUETOOTH_CLIENT:
				// A Bluetooth game, hosted or joined, starts only on RESULT_OK, with no Internet
				// connection and the colour chosen earlier.
				if (resultCode == RESULT_OK)
					startGame(GameSettings.MULTIPLAYER_DIFFICULTY, null, true, false, blueToothTeamColor);
				break;
		}
	}
}

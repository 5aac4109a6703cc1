/*
 * Lets the player pick a difficulty for a new single-player game and passes that choice to the
 * splash activity that opened the dialog. Each of the three buttons gets its own listener carrying
 * a GameSettings difficulty value. A click closes the dialog and then starts the game with that
 * value.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.SplashActivity;
import com.norvator.games.allmighty.control.GameSettings;

public class NewGameDialog extends Dialog {

	private SplashActivity splashActivity = null; 

	public NewGameDialog(Context context) {
		super(context);
		// The cast runs outside any try, so building this dialog with any context other than a
		// SplashActivity throws ClassCastException.
		this.splashActivity = (SplashActivity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.newgamedialog);
			setTitle(R.string.newgamedialog_title_text);

			ViewGroup.LayoutParams params = getWindow().getAttributes();
			// Only the width is changed, so the dialog narrows to fit its buttons.
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes((WindowManager.LayoutParams) params);

			// Difficulty settings: 0 = easy, 1 = medium, 2 = hard
			Button buttonEasy = (Button)findViewById(R.id.buttonEasy);
			buttonEasy.setOnClickListener(new DifficultyButtonListener(GameSettings.EASY_DIFFICULTY));
			
			Button buttonMedium = (Button)findViewById(R.id.buttonMedium);
			buttonMedium.setOnClickListener(new DifficultyButtonListener(GameSettings.MEDIUM_DIFFICULTY));
			
			Button buttonHard = (Button)findViewById(R.id.buttonHard);
			buttonHard.setOnClickListener(new DifficultyButtonListener(GameSettings.HARD_DIFFICULTY));
			
		} catch (Exception ex) {ex.printStackTrace();}
	}

    private class DifficultyButtonListener implements View.OnClickListener {
	
    	/**
    	 * Fixed per button when the listener is built and passed unchanged to
    	 * startSinglePlayerGame.
    	 */
    	private int difficulty;

    	public DifficultyButtonListener(int difficultySetting) {
    		this.difficulty = difficultySetting;
    	}

    	@Override
		public void onClick(View v) {
			try {
				// The dialog is dismissed before the game starts; an exception from
				// startSinglePlayerGame is printed and swallowed.
				NewGameDialog.this.dismiss();
				NewGameDialog.this.splashActivity.startSinglePlayerGame(this.difficulty);
			} catch (Exception ex) {ex.printStackTrace();}
		}
    }
}

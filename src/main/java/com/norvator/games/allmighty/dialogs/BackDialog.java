/*
 * Asks the player to confirm leaving the game. On yes it sends a PlayerQuit message through
 * GameControl.instance, finishes the hosting GameActivity and closes itself; on no it only closes
 * the dialog. The dialog acts as the click listener for both of its buttons.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.norvator.games.allmighty.GameActivity;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.messages.PlayerQuit;

public class BackDialog extends Dialog implements android.view.View.OnClickListener {

	GameActivity gameActivity;
	
	public BackDialog(Context context) {
		super(context);
		// The context must be a GameActivity, or this cast throws.
		gameActivity = (GameActivity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		try {
			
			setContentView(R.layout.backdialog);
			setTitle(R.string.backdialog_title_text);
			
			WindowManager.LayoutParams params = getWindow().getAttributes();
		    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		    
		    getWindow().setAttributes(params); 
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    
		    Button button = (Button)findViewById(R.id.buttonBackYes);        
		    button.setOnClickListener(this);

		    button = (Button)findViewById(R.id.buttonBackNo);        
		    button.setOnClickListener(this);
		    
		}
	    catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.buttonBackYes:
					// If sending throws, the catch below is reached before finish runs, so the
					// activity stays open.
					GameControl.instance.networkSendMessage(new PlayerQuit());
					gameActivity.finish();
		    		dismiss();
					break;
				case R.id.buttonBackNo:
		    		dismiss();
					break;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	
}

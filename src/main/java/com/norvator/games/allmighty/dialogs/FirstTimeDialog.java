/*
 * Asks a first-time player whether to see the help screen. The answer is stored as the
 * HelpQuestion flag in the private AllMightyPreference preferences, and the dialog then either
 * opens HelpActivity or shows a NewGameDialog.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norvator.games.allmighty.HelpActivity;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.SplashActivity;

public class FirstTimeDialog extends Dialog implements android.view.View.OnClickListener{
	SplashActivity splashActivity;
	
    public FirstTimeDialog(Context context){
    	super(context);
    	// The context is cast to SplashActivity, so this dialog must be created from that
    	// activity; the cast reference is used later to read preferences and start the next
    	// screen.
    	this.splashActivity = (SplashActivity)context;
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try{
        	this.setContentView(R.layout.firsttimedialog);
        	this.setTitle(R.string.firsttimedialog_title_text);
        	WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
    		wmlp.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    		this.getWindow().setAttributes(wmlp);
    		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
    		Button buttonYes = (Button)this.findViewById(R.id.firstTimeYes);
    		// Both buttons share this dialog as their listener, and onClick tells them apart by
    		// view id.
    		buttonYes.setOnClickListener(this);
    		
    		Button buttonNo = (Button)this.findViewById(R.id.firstTimeNo);
    		buttonNo.setOnClickListener(this);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }

	public void onClick(View v) {
		try{
			SharedPreferences preferences = this.splashActivity.getSharedPreferences("AllMightyPreference", android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			// Yes and No each start the next screen and then dismiss; any other id falls through
			// and leaves the editor unchanged.
			switch(v.getId()){
			case R.id.firstTimeYes:
				Intent intent = new Intent(splashActivity,HelpActivity.class);
				this.splashActivity.startActivity(intent);
				editor.putBoolean("HelpQuestion", true);
				this.dismiss();
				break;
			case R.id.firstTimeNo:
				NewGameDialog newGameDialog = new NewGameDialog(splashActivity);
				newGameDialog.show();
				editor.putBoolean("HelpQuestion", false);
				this.dismiss();
				break;
			}
			
			// The flag is written only here, after the switch, so a single synchronous commit
			// persists either answer.
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

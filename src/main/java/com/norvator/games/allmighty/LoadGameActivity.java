package com.norvator.games.allmighty;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FilenameFilter;

/**
 * LISTS SAVED GAME FILES IN THE APP'S PRIVATE FILES DIRECTORY AND RETURNS THE CHOSEN NAME TO THE
 * CALLER.
 */
public class LoadGameActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			//FULL SCREEN
			this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			//INSTANTIATE THE FILE FILTER OBJECT
			GameFileFilter gff = new GameFileFilter();
			//GET A LIST OF ALL SAVED FILES
			String[] savedGamesStringArray = this.getFilesDir().list(gff);
			
			//IF NO SAVED GAMES, SHOW THE MESSAGE TEXT IN THE LIST
			if(savedGamesStringArray == null || savedGamesStringArray.length == 0){
				// list() RETURNS NULL IF THE DIRECTORY CANNOT BE READ; BOTH NULL AND EMPTY SHOW
				// ONE MESSAGE ROW.
				savedGamesStringArray = new String[1];
				savedGamesStringArray[0] = getResources().getString(R.string.loadgameactivity_no_saved_game_message);
			}
			//SET THE ADAPTER 
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,savedGamesStringArray));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			//GET THE FILENAME FOR NAME OF SAVED GAME TO LOAD
			String filename = String.valueOf(l.getItemAtPosition(position));
			//IF THIS IS A MESSAGE OR, THERE WASN'T A SAVED GAME FILE FOR SOME REASON
			//SET RESULT TO CANCELED, AND RETURN
			if(getResources().getString(R.string.loadgameactivity_no_saved_game_message).equals(filename) ||
													filename == null){
				// THE MESSAGE ROW IS TOLD APART BY COMPARING ITS TEXT WITH THE SAME STRING
				// RESOURCE USED IN onCreate.
				this.setResult(RESULT_CANCELED);
				this.finish();
				return;
			}

			//PUT THE NAME OF THE GAME FILE TO LOAD AND RETURN TO CALLER WITH RESULT_OK
			Intent intent = new Intent();
			// ONLY THE BARE FILE NAME IS RETURNED, RELATIVE TO getFilesDir().
			intent.putExtra("saved_game_file",filename);
			this.setResult(RESULT_OK,intent);
			
			this.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//CLASS TO FILTER ONLY FILES WITH CORRECT EXTENSION 
	private class GameFileFilter implements FilenameFilter{
		
	    public boolean accept(File dir, String filename){
	    	// CASE-SENSITIVE: A NAME ENDING IN .AGF IS NOT LISTED.
	    	return filename.endsWith(".agf");
	    }
	}
}

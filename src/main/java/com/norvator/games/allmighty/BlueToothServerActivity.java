package com.norvator.games.allmighty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvator.games.allmighty.control.BlueToothService;

//CODE FOR BLUETOOTH SERVER TO CHECK CONNECTION STATUS TO BLUETOOTH CLIENT USING BLUETOOTH SERVER SERVICE
public class BlueToothServerActivity extends Activity {
	
	//MESSAGE HANDLERS AND ADAPTERS
	private Handler uiHandler = null;
	/**
	 * NEW LINES ARE INSERTED AT POSITION 0, SO THE NEWEST STATUS IS AT THE TOP.
	 */
	private ArrayAdapter<String> stateChangeAdapter = null;
	private ListView stateChangeListView = null;
	
	/**
	 * THE HANDLER IS REGISTERED BEFORE start() SO THE FIRST STATE MESSAGES FROM THE SERVICE ARE
	 * NOT MISSED.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			//SET THE CONTENT VIEW TO DISPLAY STATUS
			this.setContentView(R.layout.bluetoothserver);
			
			//INSTANTIATE THE ADAPTER AND ASSIGN IT
			stateChangeAdapter = new ArrayAdapter<String>(this, R.layout.devicename);
	        stateChangeListView = (ListView) findViewById(R.id.bluetoothserveractivity_state_changes);
	        stateChangeListView.setAdapter(stateChangeAdapter);
	        
	        //CREATE THE UI HANDLER FOR MESSAGES FROM THE BLUETOOTH SERVICE
	        uiHandler = new Handler(new Handler.Callback() {
				
				// RUNS ON THE UI THREAD THAT CREATED THE HANDLER. UNKNOWN CODES RETURN FALSE AND
				// ARE LEFT TO THE HANDLER.
				public boolean handleMessage(Message msg) {
					boolean returnValue = false;
					//STATE CHANGE
					if(msg.what == BlueToothService.UIMESSAGE_STATE_CHANGE){
						addNewStateChange();
						returnValue = true;
					}
					//GAME VERSION BAD MESSAGE
					else if(msg.what == BlueToothService.UIMESSAGE_GAME_VERSION_BAD){
						addGameVersionBadMessage();
						returnValue = true;
					}
					//GAME VERSION GOOD MESSAGE
					else if(msg.what == BlueToothService.UIMESSAGE_GAME_VERSION_GOOD){
						// ONLY THE GOOD VERSION MESSAGE ENDS THIS SCREEN; A BAD VERSION LEAVES IT
						// OPEN.
						addGameVersionGoodMessage();
						//CLOSE FOR GAME START
						closeActivityForGameStart();
						returnValue = true;
					}
					
					return returnValue;
				}
			});
	        
	        //SET/REGISTER THE UI HANDLER
			BlueToothService.instance.setUIHandler(uiHandler);
			//NOTIFY THE BLUETOOTH SERVICE TO START UP
			BlueToothService.instance.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			try {
				//DISCONNECT THE SERVICE
				BlueToothService.instance.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//PROCESS EVENT NORMALLY
		return super.onKeyDown(keyCode, event);
	};
	
	protected void closeActivityForGameStart() {
		try{
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void addGameVersionBadMessage() {
		stateChangeAdapter.insert("Game Version Incorrect.\nBoth Players must have same version.",0);
	}
	
	protected void addGameVersionGoodMessage() {
		stateChangeAdapter.insert("Game Version Good",0);
	}

    protected void addNewStateChange(){
    	try {
			// ONLY STATES 0, 1 AND 3 ADD A LINE HERE; STATE 2, SHOWN ON THE CLIENT SCREEN, ADDS
			// NOTHING.
			switch(BlueToothService.instance.currentState){
				case BlueToothService.STATE_NONE:
					stateChangeAdapter.insert("No Connection",0);
					break;
				case BlueToothService.STATE_LISTEN:
					stateChangeAdapter.insert("Waiting for other Player to connect...",0);
					break;
				case BlueToothService.STATE_CONNECTED:
					stateChangeAdapter.insert("Other Player connected",0);
					break;
			}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
	}
}

package com.norvator.games.allmighty;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvator.games.allmighty.control.BlueToothService;

//BLUETOOTH CLIENT CONNECTS TO BLUETOOTH SERVER FOR A TWO PLAYER GAME
public class BlueToothClientActivity extends Activity {

	//MESSAGE HANDLERS AND ADAPTERS
	private Handler uiHandler = null;
	/**
	 * NEW LINES ARE INSERTED AT POSITION 0, SO THE NEWEST STATUS IS ALWAYS AT THE TOP OF THE LIST.
	 */
	private ArrayAdapter<String> stateChangeAdapter = null;
	private ListView stateChangeListView = null;
	
	/**
	 * THE HANDLER IS REGISTERED BEFORE connect() SO STATE MESSAGES FROM THE CONNECTION ATTEMPT
	 * REACH THIS SCREEN. WITH NO DEVICE EXTRA, THE CURRENT SERVICE STATE IS SHOWN INSTEAD.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			//SET THE CONTENT VIEW TO DISPLAY STATUS
			this.setContentView(R.layout.bluetoothserver);
			
			//INSTANTIATE THE ADAPTER AND ASSIGN IT
			stateChangeAdapter = new ArrayAdapter<String>(this, R.layout.devicename);
	        stateChangeListView = (ListView) findViewById(R.id.bluetoothserveractivity_state_changes);
	        stateChangeListView.setAdapter(stateChangeAdapter);
	        
	        //CREATE THE UI HANDLER FOR MESSAGES FROM THE BLUETOOTH SERVICE
	        uiHandler = new Handler(new Handler.Callback() {
				
				// RUNS ON THE THREAD THAT CREATED THE HANDLER, THE UI THREAD, SO THE ADAPTER CAN
				// BE CHANGED HERE. UNKNOWN CODES RETURN FALSE AND GO ON TO THE HANDLER'S OWN
				// handleMessage.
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
						// OPEN WITH THE MESSAGE SHOWN.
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
			
			//GET THE SERVER DEVICE SELECTED IN THE CALLING ACTIVITY
			BluetoothDevice device = (BluetoothDevice)getIntent().getParcelableExtra("selected_bluetooth_device");
			//CONNECT TO BLUETOOTH SERVER
			if(device != null) BlueToothService.instance.connect(device);
			//DISPLAY NO CONNECTION FROM HERE
			else addNewStateChange();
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
			// ONLY STATES 0, 2 AND 3 ADD A LINE; ANY OTHER VALUE ADDS NOTHING.
			switch(BlueToothService.instance.currentState){
				case BlueToothService.STATE_NONE:
					stateChangeAdapter.insert("No Connection",0);
					break;
				case BlueToothService.STATE_CONNECTING:
					stateChangeAdapter.insert("Attempting connection to other Player...",0);
					break;
				case BlueToothService.STATE_CONNECTED:
					stateChangeAdapter.insert("Connected to other Player",0);
					break;
			}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
	}
}

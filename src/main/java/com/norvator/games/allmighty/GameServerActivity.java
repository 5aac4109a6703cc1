package com.norvator.games.allmighty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvator.games.allmighty.control.GameServerService;

//CHECK CONNECTION STATUS TO GAME SERVER
public class GameServerActivity extends Activity {

	//MESSAGE HANDLERS AND ADAPTERS
	private Handler uiHandler = null;
	/**
	 * NEW LINES ARE INSERTED AT POSITION 0, SO THE NEWEST STATUS IS AT THE TOP.
	 */
	private ArrayAdapter<String> stateChangeAdapter = null;
	private ListView stateChangeListView = null;
	/**
	 * STARTS AT 0, THE SAME VALUE AS RESULT_CANCELED. IT STAYS 0 UNLESS CODE 16 ARRIVES BEFORE
	 * CODE 17.
	 */
	private int assignedTeamColor = 0; 
	
	/**
	 * THE HANDLER IS SET BEFORE connect() SO CONNECTION MESSAGES REACH THIS SCREEN. A NON-NUMERIC
	 * PORT STRING MAKES Integer.valueOf THROW, WHICH IS ONLY PRINTED, AND NO CONNECTION IS TRIED.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			//SET THE CONTENT VIEW TO DISPLAY STATUS
			this.setContentView(R.layout.gameserver);
			
			//INSTANTIATE THE ADAPTER AND ASSIGN IT
			stateChangeAdapter = new ArrayAdapter<String>(this, R.layout.devicename);
	        stateChangeListView = (ListView) findViewById(R.id.gameserveractivity_state_changes);
	        stateChangeListView.setAdapter(stateChangeAdapter);
	        
	        //CREATE THE UI HANDLER FOR MESSAGES FROM THE GAME SERVER SERVICE
	        uiHandler = new Handler(new Handler.Callback() {
				
				// RUNS ON THE UI THREAD THAT CREATED THE HANDLER. UNKNOWN CODES RETURN FALSE AND
				// ARE LEFT TO THE HANDLER.
				public boolean handleMessage(Message msg) {
					boolean returnValue = false;
					//TIMED OUT TRYING TO CONNECT
					if(msg.what == GameServerService.UIMESSAGE_TIME_OUT){
						addTimeOutMessage();
						returnValue = true;
					}
					//UNKNOWN HOST
					else if(msg.what == GameServerService.UIMESSAGE_UNKNOWN_HOST){
						addUnknownHostMessage();
						returnValue = true;
					}
					//STATE CHANGE
					else if(msg.what == GameServerService.UIMESSAGE_STATE_CHANGE){
						addNewStateChange();
						returnValue = true;
					}
					//AUTHENTICATION FAILURE
					else if(msg.what == GameServerService.UIMESSAGE_AUTHENTICATION_FAILED){
						addAuthenticationFailureMessage();
						returnValue = true;
					}
					//AUTHENTICATION PASSED
					else if(msg.what == GameServerService.UIMESSAGE_AUTHENTICATION_PASSED){
						addAuthenticationPassedMessage();
						returnValue = true;
					}
					//GAME VERSION BAD MESSAGE
					else if(msg.what == GameServerService.UIMESSAGE_GAME_VERSION_BAD){
						addGameVersionBadMessage();
						returnValue = true;
					}
					//GAME VERSION GOOD MESSAGE
					else if(msg.what == GameServerService.UIMESSAGE_GAME_VERSION_GOOD){
						// UNLIKE THE BLUETOOTH SCREENS, A GOOD VERSION DOES NOT CLOSE THIS SCREEN;
						// ONLY CODE 17 DOES.
						addGameVersionGoodMessage();
						returnValue = true;
					}
					//ASSIGNED TO QUEUE
					else if(msg.what == GameServerService.UIMESSAGE_ASSIGNED_TO_QUEUE){
						addAssignedToQueueMessage();
						returnValue = true;
					}
					//ASSIGNED TO TEAM COLOR
					else if(msg.what == GameServerService.UIMESSAGE_ASSIGNED_TEAM_COLOR){
						// ONLY STORED HERE; THE COLOR IS HANDED BACK WHEN THE GAME STARTS.
						addAssignedToTeamColor(msg.arg1);
						returnValue = true;
					}
					//GAME START
					else if(msg.what == GameServerService.UIMESSAGE_GAME_START){
						closeActivityForGameStart();
						returnValue = true;
					}
					//SERVER TOO BUSY
					else if(msg.what == GameServerService.UIMESSAGE_SERVER_TOO_BUSY){
						addServerTooBusyMessage();
						returnValue = true;
					}
					
					return returnValue;
				}
			});
	        
	        //SET/REGISTER THE UI HANDLER
	        GameServerService.instance.setUIHandler(uiHandler);

	        //CONNECT TO THE GAME SERVER
			GameServerService.instance.connect(getString(R.string.game_server_url),
												Integer.valueOf(getString(R.string.game_server_port)));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			try {
				//CLOSE THE CONNECTION TO THE GAME SERVER
				GameServerService.instance.closeConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//PROCESS EVENT NORMALLY
		return super.onKeyDown(keyCode, event);
	};
	
	/**
	 * THE RESULT CODE ITSELF IS THE TEAM COLOR, NOT RESULT_OK, AND NO INTENT IS ATTACHED.
	 */
	protected void closeActivityForGameStart() {
		try{
			//RETURN THE ASSIGNED TEAM COLOR AS RESULT
			this.setResult(assignedTeamColor);
			this.finish();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	//UNKNOWN HOST - GAME SERVER COULD NOT BE FOUND
	protected void addUnknownHostMessage() {
		stateChangeAdapter.insert("Unable to resolve Game Server location",0);
	}
	
	//TIMED OUT TRYING TO CONNECT TO GAME SERVER
	protected void addTimeOutMessage() {
		stateChangeAdapter.insert("Timed out connecting to Game Server",0);
	}

	
	//ASSIGNED TO TEAM COLOR
	protected void addAssignedToTeamColor(int teamColor){
		assignedTeamColor = teamColor;
	}
	
	//ASSIGNED TO QUEUE
	protected void addAssignedToQueueMessage(){
		stateChangeAdapter.insert("Assigned to Queue\nWaiting for another player...",0);
	}
	protected void addServerTooBusyMessage(){
		stateChangeAdapter.insert("Server Too Busy...\nPlease try again soon.",0);
	}
	
	//GAME VERSION BAD MESSAGE
	protected void addGameVersionBadMessage(){
		stateChangeAdapter.insert("Game Version Incorrect",0);
	}
	
	//GAME VERSION GOOD MESSAGE
	protected void addGameVersionGoodMessage(){
		stateChangeAdapter.insert("Game Version Good",0);
	}
	
	//AUTHENTICATION FAILED MESSAGE
	protected void addAuthenticationFailureMessage(){
		stateChangeAdapter.insert("Authentication Failed",0);
	}
	
	//AUTHENTICATION PASSED MESSAGE
	protected void addAuthenticationPassedMessage(){
		stateChangeAdapter.insert("Authentication Passed",0);
	}
	
	//STATE CHANGE
    protected void addNewStateChange(){
    	try {
			// ONLY STATES 0, 2 AND 3 ADD A LINE; ANY OTHER VALUE ADDS NOTHING.
			switch(GameServerService.instance.currentState){
				case GameServerService.STATE_NONE:
					stateChangeAdapter.insert("No Connection to Game Server",0);
					break;
				case GameServerService.STATE_CONNECTING:
					stateChangeAdapter.insert("Connecting to Game Server",0);
					break;
				case GameServerService.STATE_CONNECTED:
					stateChangeAdapter.insert("Connected to Game Server",0);
					break;
			}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
	}
}

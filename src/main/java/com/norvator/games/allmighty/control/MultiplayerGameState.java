/*
 * Adds network timing to the game state. Each update checks, each on its own timer, whether the
 * local player has lost, whether a heartbeat is due, and whether the peer's heartbeat has gone
 * quiet. The three timestamps start at construction, and resetForNewGame restarts them so a new
 * game does not fire them at once. heartBeatReceived must be called whenever the peer's heartbeat
 * arrives, or the left-game message is raised.
 */
package com.norvator.games.allmighty.control;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.messages.HeartBeat;
import com.norvator.games.allmighty.messages.PlayerLoss;

public class MultiplayerGameState extends GameState {
	

	private static final long HEARTBEAT_TIME_INTERVAL = 5000L;
	/**
	 * 31 s is a little over six of the 5 s heartbeat send intervals.
	 */
	private static final long HEARTBEAT_RECEIVED_TIME_INTERVAL = 31000L;
	private static final long GAMEWINNER_TIME_INTERVAL = 2500L;

	private static final long serialVersionUID = 1794877975769311796L;
	
	private long heartBeatTime = 0L;
	private long gameWinnerTime =0L;
	private long heartBeatReceivedTime =0L;
	
	public MultiplayerGameState()
	{
		this.heartBeatTime = System.currentTimeMillis();
		this.gameWinnerTime = System.currentTimeMillis();
		this.heartBeatReceivedTime = System.currentTimeMillis();
	}
	
	public void heartBeatReceived()
	{
		this.heartBeatReceivedTime = System.currentTimeMillis();
	}
	
	@Override
	public void resetForNewGame() {
		super.resetForNewGame();
		this.gameWinnerTime = System.currentTimeMillis();
		this.heartBeatTime = System.currentTimeMillis();
		this.heartBeatReceivedTime = System.currentTimeMillis();
	}
	
	@Override
	public void update() {
		super.update();
		try
		{
			if (System.currentTimeMillis() > (this.gameWinnerTime + GAMEWINNER_TIME_INTERVAL))
			{
				this.gameWinnerTime = System.currentTimeMillis();
				checkForWinner();
			}
			if (System.currentTimeMillis() > (this.heartBeatTime + HEARTBEAT_TIME_INTERVAL))
			{
				this.heartBeatTime = System.currentTimeMillis();
				GameControl.instance.networkSendMessage(new HeartBeat());
			}
			// This timestamp is not restarted here, so the left-game message is posted on every
			// update until a heartbeat arrives or the game resets.
			if (System.currentTimeMillis() > (this.heartBeatReceivedTime + HEARTBEAT_RECEIVED_TIME_INTERVAL))
			{
				//no heartbeat received for too long
				Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_MULTIPLAYER_LEFTGAME, null);
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}
	
	private void checkForWinner()
	{
		// Runs every 2.5 s, and while the building count stays at zero, PlayerLoss and the loss
		// message are sent again on each check.
		if (GameControl.instance.getBuildingCount(GameControl.instance.gameSettings.playerTeamColor)==0)
		{
			GameControl.instance.networkSendMessage(new PlayerLoss());
			//player has no buildings left
			Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_MULTIPLAYER_GAMELOSS, null);
		}
	}
}

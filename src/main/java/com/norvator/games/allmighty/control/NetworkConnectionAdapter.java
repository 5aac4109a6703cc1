/*
 * Routes outgoing messages and connection shutdown to either the internet service or the Bluetooth
 * service, chosen by gameSettings.isConnectionInternet.
 */
package com.norvator.games.allmighty.control;

import com.norvator.games.allmighty.messages.BaseMessage;

public class NetworkConnectionAdapter {

	//Sends the message over the internet or bluetooth connection, whichever is active
	public void writeObject (BaseMessage message)
	{
		try
		{
			if (GameControl.instance.gameSettings.isConnectionInternet)
			{
				// A message for a transport that is not connected is dropped without an error.
				if (GameServerService.instance.currentState==GameServerService.STATE_CONNECTED)
				{
					GameServerService.instance.writeObject(message);
				}
			}
			else
			{
				if (BlueToothService.instance.currentState==BlueToothService.STATE_CONNECTED)
				{
					BlueToothService.instance.writeObject(message);
				}
			}			
		} catch (Exception ex) { ex.printStackTrace(); }
	}
	
	public void closeConnection()
	{
		try
		{
			if (GameControl.instance.gameSettings.isConnectionInternet)
			{
				GameServerService.instance.closeConnection();
			}
			else
			{
				BlueToothService.instance.stop();				
			}			
		} catch (Exception ex) { ex.printStackTrace(); }
	}
}

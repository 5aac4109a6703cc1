package com.norvator.games.allmighty.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.messages.ActorAttack;
import com.norvator.games.allmighty.messages.ActorFire;
import com.norvator.games.allmighty.messages.ActorUpdate;
import com.norvator.games.allmighty.messages.BaseMessage;
import com.norvator.games.allmighty.messages.GameStart;
import com.norvator.games.allmighty.messages.GameVersion;
import com.norvator.games.allmighty.messages.GameVersionBad;
import com.norvator.games.allmighty.messages.GameVersionGood;
import com.norvator.games.allmighty.messages.HeartBeat;
import com.norvator.games.allmighty.messages.NewActor;
import com.norvator.games.allmighty.messages.PlayerLoss;
import com.norvator.games.allmighty.messages.PlayerQuit;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.UUID;

public class BlueToothService
{
	private static final UUID APPLICATION_UUID = UUID.fromString("c2df2f68-f1ab-69fe-1b7a-2d002bbca576");
	private static final int GAME_VERSION = 12;
	private static final String SDP_NAME = "AllMightyLite";
    private static final int MAX_CONNECT_ATTEMPT_COUNT = 3;

	// constants that indicate the current connection state
	public static final int STATE_NONE 			= 0; 	// we're doing nothing
	public static final int STATE_LISTEN 		= 1; 	// now listening for incoming connections
	public static final int STATE_CONNECTING 	= 2; 	// now initiating an outgoing connection
	public static final int STATE_CONNECTED 	= 3; 	// now connected to a remote device
	
	public static final int UIMESSAGE_STATE_CHANGE = 10;
	public static final int UIMESSAGE_GAME_VERSION_GOOD = 13;
	public static final int UIMESSAGE_GAME_VERSION_BAD = 14;
	public static final int UIMESSAGE_GAME_START = 17;
	
	/******************************************************************************************************************************/
	// singleton instance 
	public static BlueToothService instance = null;
	
	// client and server connect threads
	private ClientConnectThread clientConnectThread;
	private ServerAcceptThread serverAcceptThread;
	
	// client and server connected thread
	private ConnectedThread connectedThread;
    private int connectAttemptCount = 0;

	// UI handler (through renderer) needed so we can update UI on main thread
	private Handler directUIHandler = null;

	// streams used for reading from and writing to the connected socket
	public ObjectInputStream inputObject = null;
	public ObjectOutputStream outputObject = null;
	
	// values used for bluetooth state
	private final BluetoothAdapter blueToothAdapter;
	public int currentState = STATE_NONE;
	
	static
	{
		// create singleton instance
		instance = new BlueToothService();
	}

	/******************************************************************************************************************************/
	// prevent public instantiation 
	private BlueToothService()
	{
		// init blue tooth adapter
		blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/******************************************************************************************************************************/
	private synchronized void setState(int state)
	{
		try
		{
			currentState = state;
			sendMessageToUI(UIMESSAGE_STATE_CHANGE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}			
	}
	
	private void sendMessageToUI(int messageID)
	{
		try
		{
			if(directUIHandler != null)
			{
				Message msg = directUIHandler.obtainMessage(messageID);
				msg.sendToTarget();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}				
	}

	/******************************************************************************************************************************/
	public boolean isAvailable()
    {
		return blueToothAdapter != null;
	}
	
	/******************************************************************************************************************************/
	public boolean isEnabled()
	{
		return (blueToothAdapter != null) && blueToothAdapter.isEnabled();
	}

	/******************************************************************************************************************************/
	public synchronized int getState() 
	{
		return currentState;
	}

	/******************************************************************************************************************************/
	public synchronized void start() 
	{
		try
		{
            // Cancel any thread attempting to make a connection
			if(clientConnectThread != null)
			{
				clientConnectThread.cancel();
				clientConnectThread = null;
			}
            // Cancel any thread currently running a connection
			if(connectedThread != null)
			{
				connectedThread.cancel();
				connectedThread = null;
			}
            // create the new thread to listen on a blue tooth socket
			if(serverAcceptThread == null) 
			{
				serverAcceptThread = new ServerAcceptThread();
				serverAcceptThread.start();
			}
			// not connected just listening for connection
			setState(STATE_LISTEN);
		}
		catch(Exception e)
		{
			setState(STATE_NONE);
			e.printStackTrace();
		}	
	}

	/******************************************************************************************************************************/
	public synchronized void connect(String remoteAddress)
	{
		BluetoothDevice device = blueToothAdapter.getRemoteDevice(remoteAddress);
		connect(device);
	}
	
	/******************************************************************************************************************************/
	public synchronized void connect(BluetoothDevice device) 
	{
		try
		{		
			// set connect attempt counter
			connectAttemptCount = 1;
			// Cancel any thread attempting to make a connection
			if((currentState == STATE_CONNECTING)||(currentState == STATE_LISTEN))
			{
				if(clientConnectThread != null)
				{
					clientConnectThread.cancel();
					clientConnectThread = null;
				}
			}
			// Cancel any thread currently running a connection
			if(connectedThread != null)
			{
				connectedThread.cancel();
				connectedThread = null;
			}
			// Start the thread to connect with the given device
			clientConnectThread = new ClientConnectThread(device);
			clientConnectThread.start();
			// not Connected , now attempting connection
			setState(STATE_CONNECTING);
		}
		catch(Exception e)
		{
			setState(STATE_NONE);
			e.printStackTrace();
		}
	}

	/******************************************************************************************************************************/
	// handler for all messages
	protected void handleMessage(BaseMessage message)
	{
		switch(message.messageId)
		{
			case BaseMessage.GAME_VERSION: // message for game version
				handleGameVersion(message);
				break;
			case BaseMessage.GAME_VERSION_GOOD: // message for game version
				handleGameVersionGood(message);
				break;
			case BaseMessage.GAME_VERSION_BAD: // message for game version
				handleGameVersionBad(message);
				break;
			case BaseMessage.GAME_START: // message for game start
				handleGameStart(message);
				break;
			case BaseMessage.PLAYER_QUIT: // message for player quit
				handlePlayerQuit(message);
				break;
			case BaseMessage.PLAYER_LOSS: // message for player loss or game over
				handlePlayerLoss(message);
				break;
			case BaseMessage.HEART_BEAT: // message for heart beat
				handleHeartBeat(message);
				break;
			case BaseMessage.ACTOR_UPDATE: // message for remote actor update
				handleActorUpdate(message);
				break;
			case BaseMessage.NEW_ACTOR: // message for remote actor add
				handleNewActor(message);
				break;
			case BaseMessage.ACTOR_FIRE: // message for remote Actor fire
				handleActorFire(message);
				break;
			case BaseMessage.ACTOR_ATTACK: // message for remote Actor attack 
				handleActorAttack(message);
				break;
		}
	}

	private void handleGameVersion(BaseMessage message)
	{
		try
		{
			GameVersion gameVersion = (GameVersion) message;
			if(gameVersion.version == GAME_VERSION)
			{
				// send response to client
				GameVersionGood versionGood = new GameVersionGood();
				writeObject(versionGood);
				// handle on UI thread
				sendMessageToUI(UIMESSAGE_GAME_VERSION_GOOD);
			}
			else
			{
				// send response to server
				GameVersionBad versionBad = new GameVersionBad();
				writeObject(versionBad);
				// bad version handle on UI thread
				sendMessageToUI(UIMESSAGE_GAME_VERSION_BAD);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void handleGameVersionBad(BaseMessage message)
	{
		try 
		{
			// version found is not correct, connection will be stopped and UI must display message
			sendMessageToUI(UIMESSAGE_GAME_VERSION_BAD);
			// stop all communication and connection
			stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void handleGameVersionGood(BaseMessage message)
	{
		// version found is good, now handle on UI thread
		sendMessageToUI(UIMESSAGE_GAME_VERSION_GOOD);
	}
	
	private void handleActorUpdate(BaseMessage message)
	{
		try
		{
			final ActorUpdate actorUpdate = (ActorUpdate)message;
			if(actorUpdate != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkActorUpdate(actorUpdate);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void handleNewActor(BaseMessage message)
	{
		try
		{
			final NewActor newActor = (NewActor)message;
			if(newActor != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkNewActor(newActor);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	private void handleGameStart(BaseMessage message)
	{
		try 
		{
			final GameStart gameStart = (GameStart)message;
			if(gameStart != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkGameStart(gameStart);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void handlePlayerQuit(BaseMessage message)
	{
		try
		{
			final PlayerQuit playerQuit = (PlayerQuit)message;
			if(playerQuit != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkPlayerQuit(playerQuit);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void handlePlayerLoss(BaseMessage message)
	{
		try
		{
			final PlayerLoss playerLoss = (PlayerLoss)message;
			if(playerLoss != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkPlayerLoss(playerLoss);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	private void handleActorAttack(BaseMessage message)
	{
		try
		{
			final ActorAttack actorAttack = (ActorAttack)message;
			if(actorAttack != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkActorAttack(actorAttack);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void handleActorFire(BaseMessage message)
	{
		try
		{
			final ActorFire actorFire = (ActorFire)message;
			if(actorFire != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkActorFire(actorFire);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void handleHeartBeat(BaseMessage message)
	{
		try
		{
			final HeartBeat heartBeat = (HeartBeat)message;
			if(heartBeat != null)
			{
				Runnable process = new Runnable() {
					public void run() {
						GameControl.instance.handleNetworkHeartBeat(heartBeat);
					}
				};
				Engine.instance.pumpMessageToRenderer(process);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

    /******************************************************************************************************************************/
    protected synchronized void reconnect(BluetoothDevice device)
    {
        try
        {
            // if reconnect attepmpt count is less than max, try to reconnect
            if( connectAttemptCount < MAX_CONNECT_ATTEMPT_COUNT )
            {
                // increment reconnect attempt
                connectAttemptCount++;
                // Cancel any thread attempting to make a connection
                if((currentState == STATE_CONNECTING)||(currentState == STATE_LISTEN))
                {
                    if(clientConnectThread != null)
                    {
                        clientConnectThread.cancel();
                        clientConnectThread = null;
                    }
                }
                // Cancel any thread currently running a connection
                if(connectedThread != null)
                {
                    connectedThread.cancel();
                    connectedThread = null;
                }
                // Start the thread to connect with the given device
                clientConnectThread = new ClientConnectThread(device);
                clientConnectThread.start();
                // not Connected , now attempting connection
                setState(STATE_CONNECTING);
            }
        }
        catch(Exception e)
        {
            setState(STATE_NONE);
            e.printStackTrace();
        }

    }

    /******************************************************************************************************************************/
	public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) 
	{
		try
		{
			// Cancel the thread that completed the  connection
			if(clientConnectThread != null)
			{
				clientConnectThread.cancel();
				clientConnectThread = null;
			}
	
			// Cancel any thread currently running a connection
			if(connectedThread != null) 
			{
				connectedThread.cancel();
				connectedThread = null;
			}
	
			// Cancel the accept thread because we only want to connect to one device
			if(serverAcceptThread != null)
			{
				serverAcceptThread.cancel();
				serverAcceptThread = null;
			}
			
			// create new connected thread with socket needed before sending version
			connectedThread = new ConnectedThread(socket);
			connectedThread.start();
	
			// notify the UI that we are now connected
			setState(STATE_CONNECTED);
			
			// now send game version as a test to see if tablet versions match
			GameVersion gameVersion = new GameVersion();
			gameVersion.version = GAME_VERSION;
			writeObject(gameVersion);			
		}
		catch(Exception e)
		{
			setState(STATE_NONE);
			e.printStackTrace();
		}
	}

	/******************************************************************************************************************************/
	public void setUIHandler(Handler handler) 
	{
		directUIHandler = handler;
	}

	/******************************************************************************************************************************/
	public synchronized void stop()
	{
		try
		{
			if(clientConnectThread != null)
			{
				clientConnectThread.cancel();
				clientConnectThread = null;
			}
	
			if(connectedThread != null) 
			{
				connectedThread.cancel();
				connectedThread = null;
			}
			
			if(serverAcceptThread != null) 
			{
				serverAcceptThread.cancel();
				serverAcceptThread = null;
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		setState(STATE_NONE);
	}	
	
	/******************************************************************************************************************************/
	public void writeObject(Object object) 
	{
		try
		{
			// create a temporary object
			ConnectedThread r;
			// Synchronize a copy of the ConnectedThread
			synchronized (this) 
			{
				if(currentState != STATE_CONNECTED) return;
				r = connectedThread;
			}
			// Perform the write outside the service's lock; the connected thread takes one write at a time
			r.writeObject(object);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

	/******************************************************************************************************************************/
	private void connectionFailed() 
	{
        // connection failed, reset state
		setState(STATE_NONE);
	}

	/******************************************************************************************************************************/
	// lost a connection to the device, reset state
	private void connectionLost() 
	{
		setState(STATE_NONE);
	}

	/******************************************************************************************************************************/
	private class ServerAcceptThread extends Thread 
	{
		// local server socket
		private final BluetoothServerSocket serverSocket;

		public ServerAcceptThread() throws IOException
		{
			BluetoothServerSocket tmp = null;
            try
			{
				// listen for connections
				tmp = blueToothAdapter.listenUsingRfcommWithServiceRecord(SDP_NAME, APPLICATION_UUID);
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				// start() then reports no connection
				throw e;
			}
            serverSocket = tmp;
		}

		public void run() 
		{
			setName("ServerAcceptThread");
			BluetoothSocket bluetoothSocket = null;

			// Listen to the server socket if we're not connected
			while(currentState != STATE_CONNECTED) 
			{
				try 
				{
					// This is a blocking call and will only return on a successful connection or an exception
					bluetoothSocket = serverSocket.accept();
				} 
				catch(IOException e) 
				{
					e.printStackTrace();
					break;
				}

				// If a connection was accepted
				if(bluetoothSocket != null) 
				{
					synchronized (BlueToothService.this) 
					{
						switch (currentState) 
						{
							case STATE_LISTEN:
							case STATE_CONNECTING:
								// Situation normal. Start the connected thread.
								connected(bluetoothSocket, bluetoothSocket.getRemoteDevice());
								break;
							case STATE_NONE:
							case STATE_CONNECTED:
								// Either not ready or already connected. Terminate new socket.
								try 
								{
									bluetoothSocket.close();
								} 
								catch (IOException e) 
								{
									e.printStackTrace();
								}
								break;
						}
					}
				}
			}
		}

		public void cancel() 
		{
			try 
			{
				serverSocket.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/******************************************************************************************************************************/
	private class ClientConnectThread extends Thread 
	{
		private final BluetoothSocket clientSocket;
		
		// used for reconnect attempt
		private final BluetoothDevice remoteDevice;

		public ClientConnectThread(BluetoothDevice device) throws IOException
		{
			BluetoothSocket tmp = null;
			// save device for reconnect
			remoteDevice = device;
			// Get a BluetoothSocket for a connection with the given BluetoothDevice
			try
			{
				tmp = device.createRfcommSocketToServiceRecord(APPLICATION_UUID);
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				// the caller then reports no connection
				throw e;
			}
			clientSocket = tmp;
		}

		public void run() 
		{
			setName("ClientConnectThread");

			// Cancel a running discovery because it will slow down a connection
			if(blueToothAdapter.isDiscovering())
			{
				blueToothAdapter.cancelDiscovery();
			}

			// Make a connection to the BluetoothSocket
			try
			{
				// This is a blocking call and will only return on a  successful connection or an exception
				clientSocket.connect();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				connectionFailed();
				// Close the socket
				try 
				{
					clientSocket.close();
				} 
				catch (IOException e2) 
				{
					e2.printStackTrace();
				}
                // attempt reconnect here
                reconnect(remoteDevice);
				return;
			}

			// Reset the ClientConnectThread because we're done
			synchronized (BlueToothService.this)
			{
				clientConnectThread = null;
			}

			// Start the connected thread			
			connected(clientSocket, remoteDevice);
		}

		public void cancel() 
		{
			try 
			{
				clientSocket.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/******************************************************************************************************************************/
	private class ConnectedThread extends Thread 
	{
		private final BluetoothSocket blueToothSocket;

		public ConnectedThread(BluetoothSocket socket) throws IOException
		{
			blueToothSocket = socket;

			// Get the BluetoothSocket streams; without them connected() reports no connection
			try
			{
				outputObject = new ObjectOutputStream(socket.getOutputStream());
			}
			catch (IOException e){ e.printStackTrace(); throw e; }
			try
			{
				inputObject = new MessageInputStream(socket.getInputStream());
			}
			catch (IOException e){ e.printStackTrace(); throw e; }
		}

		public void run() 
		{
			int corruptCount = 0;
			// start in while loop
			while(true) 
			{
				try 
				{
					BaseMessage message = (BaseMessage) inputObject.readUnshared();
					if(message != null)
					{
						handleMessage(message);
						// succesfull object read, reduce count if set
						if(corruptCount > 0) corruptCount--;
					}
				} 
				catch (ClassNotFoundException classNo) 
				{
					classNo.printStackTrace();
				} 
				catch (StreamCorruptedException streamCo)
				{
					streamCo.printStackTrace();
					corruptCount++;
					// allow 10 corrupt messages before cancelling loop
					if(corruptCount > 10)
					{
						cancel();
						connectionLost();
						break;
					}
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					// connection is gone, close it, reset state and stop reading
					cancel();
					connectionLost();
					break;
				}
			}
		}

		public synchronized void writeObject(Object object) 
		{
			try
			{
				outputObject.writeUnshared(object);
				outputObject.flush();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		public void cancel()
		{
			try 
			{
				blueToothSocket.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
}

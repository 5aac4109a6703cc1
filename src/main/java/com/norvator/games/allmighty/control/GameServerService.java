package com.norvator.games.allmighty.control;

import android.os.Handler;
import android.os.Message;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.messages.ActorAttack;
import com.norvator.games.allmighty.messages.ActorFire;
import com.norvator.games.allmighty.messages.ActorUpdate;
import com.norvator.games.allmighty.messages.AuthenticateResponse;
import com.norvator.games.allmighty.messages.BaseMessage;
import com.norvator.games.allmighty.messages.GameVersion;
import com.norvator.games.allmighty.messages.HeartBeat;
import com.norvator.games.allmighty.messages.LobbyType;
import com.norvator.games.allmighty.messages.NewActor;
import com.norvator.games.allmighty.messages.PlayerLoss;
import com.norvator.games.allmighty.messages.PlayerQuit;
import com.norvator.games.allmighty.messages.TeamColor;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A service for talking to the back-end game server for multi-player support.
 *
 */
public class GameServerService {

    /**
     * Constant representing no connection to the game server.
     */
    public static final int STATE_NONE = 0;

    /**
     * Constant representing listening for the game server connection.
     */
    public static final int STATE_LISTEN = 1;

    /**
     * Constant representing currently connecting to the game server.
     */
    public static final int STATE_CONNECTING = 2;

    /**
     * Constant representing connected to the game server.
     */
    public static final int STATE_CONNECTED = 3;

    public static final int UIMESSAGE_STATE_CHANGE = 10;
    public static final int UIMESSAGE_AUTHENTICATION_PASSED = 11;
    public static final int UIMESSAGE_AUTHENTICATION_FAILED = 12;
    public static final int UIMESSAGE_GAME_VERSION_GOOD = 13;
    public static final int UIMESSAGE_GAME_VERSION_BAD = 14;
    public static final int UIMESSAGE_ASSIGNED_TO_QUEUE = 15;
    public static final int UIMESSAGE_ASSIGNED_TEAM_COLOR = 16;
    public static final int UIMESSAGE_GAME_START = 17;
    public static final int UIMESSAGE_SERVER_TOO_BUSY = 18;
    public static final int UIMESSAGE_UNKNOWN_HOST = 19;
    public static final int UIMESSAGE_TIME_OUT = 20;

    /**
     * The algorithm used for hashing the authentication string.
     */
    private static final String HASH_ALGORITHM = "SHA-256";

    /**
     * The salt used for hashing the authentication string.
     */
    private static final String SALT = "YOUR_AUTH_SALT";

    /**
     * The client version of the game that is sent to the server.
     */
    private static final int GAME_VERSION = 12;

    /**
     * Handler through which messages are sent to the UI.
     */
    private Handler directUIHandler = null;

    /**
     * Singleton instance referenced through public static.
     */
    public static GameServerService instance = null;

    /**
     * Output stream for writing objects to the sockets.
     */
    public ObjectOutputStream outputObject = null;

    /**
     * Input stream for reading objects from the sockets.
     */
    public ObjectInputStream inputObject = null;

    /**
     * Thread for opening a connection to the server.
     */
    private ConnectionThread connectThread = null;

    /**
     * Address of the remote server.
     */
    public String remoteAddress = null;

    /**
     * Port for opening the socket connection on.
     */
    public int port = 0;

    public int currentState = STATE_NONE;

    //Instantiate the singleton.
    static {
        instance = new GameServerService();
    }

    /**
     * Private constructor to enforce singleton pattern.
     */
    private GameServerService() {}

    /**
     * Attempts to connect to the specified IP address at the specified port.
     * @param address The IP address to connect to.
     * @param port The port at which to connect.
     */
    public synchronized void connect(String address, int port)
    {
        try {
            if(connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }

            this.remoteAddress = address;
            this.port = port;

            connectThread = new ConnectionThread(remoteAddress, this.port);
            connectThread.start();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Causes the game server connection to close.
     */
    public synchronized void closeConnection() {
        try {
            if(connectThread != null)
                connectThread.cancel();

            connectThread = null;
        } catch(Exception e) { e.printStackTrace(); }

        setState(STATE_NONE);
    }

    /**
     * Checks which kind of message this is by its message id and calls the handler for that message.
     * @param message The message that was sent to us from the server.
     */
    public void handleMessage(BaseMessage message)
    {
        //Message ids as sent by the server.
        switch(message.messageId)
        {
            case BaseMessage.ACTOR_UPDATE:
                handleActorUpdate(message);
                break;
            case BaseMessage.NEW_ACTOR:
                handleNewActor(message);
                break;
            case BaseMessage.ACTOR_FIRE:
                handleActorFire(message);
                break;
            case BaseMessage.PLAYER_QUIT:
                handlePlayerQuit(message);
                break;
            case BaseMessage.ACTOR_ATTACK:
                handleActorAttack(message);
                break;
            case BaseMessage.HEART_BEAT:
                handleHeartBeat(message);
                break;
            case BaseMessage.PLAYER_LOSS:
                handlePlayerLoss(message);
                break;
            case BaseMessage.AUTHENTICATE_REQUEST:
                handleAuthenticationRequest(message);
                break;
            case BaseMessage.AUTHENTICATE_FAIL:
                handleAuthenticationFailed(message);
                break;
            case BaseMessage.AUTHENTICATE_PASS:
                handleAuthenticationPassed(message);
                break;
            case BaseMessage.GAME_VERSION_GOOD:
                handleGameVersionGood();
                break;
            case BaseMessage.GAME_VERSION_BAD:
                handleGameVersionBad();
                break;
            case BaseMessage.TEAM_COLOR:
                handleAssignTeamColor(message);
                break;
            case BaseMessage.ASSIGNED_TO_QUEUE:
                handleAssignedToQueue(message);
                break;
            case BaseMessage.GAME_START:
                handleGameStart(message);
                break;
            case BaseMessage.SERVER_TOO_BUSY:
                handleServerTooBusy(message);
                break;
        }
    }

    private void handleGameStart(final BaseMessage baseMessage) {
        try {
            sendMessageToUI(UIMESSAGE_GAME_START);
        } catch(Exception ex) { ex.printStackTrace(); }
    }

    private void handleGameVersionGood() {
        sendMessageToUI(UIMESSAGE_GAME_VERSION_GOOD);

        //Game version accepted, request the lobby type.
        try {
            outputObject.writeUnshared(new LobbyType());
            outputObject.flush();
        } catch (IOException ioEx) { ioEx.printStackTrace(); }
    }

    private void handleGameVersionBad() {
        sendMessageToUI(UIMESSAGE_GAME_VERSION_BAD);
    }

    private void handleAuthenticationFailed(BaseMessage baseMessage) {
        sendMessageToUI(UIMESSAGE_AUTHENTICATION_FAILED);
    }

    private void handleAuthenticationPassed(BaseMessage baseMessage) {
        sendMessageToUI(UIMESSAGE_AUTHENTICATION_PASSED);

        try {
            //Authentication passed, now send our game version to the server.
            GameVersion gameVersion = new GameVersion();
            gameVersion.version = GAME_VERSION;
            outputObject.writeUnshared(gameVersion);
            outputObject.flush();
        } catch (IOException ioEx) { ioEx.printStackTrace(); }
    }

    private void handleAuthenticationRequest(BaseMessage baseMessage) {
        try {
            //Authenticate with the server.
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(SALT.getBytes());
            AuthenticateResponse authenticateResponse = new AuthenticateResponse();
            authenticateResponse.values = md.digest();

            //Send the authentication response to the server.
            outputObject.writeUnshared(authenticateResponse);
            outputObject.flush();
        } catch(NoSuchAlgorithmException noEx) { noEx.printStackTrace(); }
        catch(IOException ioEx) { ioEx.printStackTrace(); }
    }

    private void handleAssignTeamColor(BaseMessage baseMessage) {
        try {
            TeamColor teamColor = (TeamColor) baseMessage;
            if(teamColor != null)
            {
                sendMessageToUI(UIMESSAGE_ASSIGNED_TEAM_COLOR, teamColor.color);
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handleAssignedToQueue(BaseMessage baseMessage) {
        sendMessageToUI(UIMESSAGE_ASSIGNED_TO_QUEUE);
    }

    private void handleServerTooBusy(BaseMessage baseMessage) {
        sendMessageToUI(UIMESSAGE_SERVER_TOO_BUSY);
    }

    private void handleActorUpdate(BaseMessage baseMessage) {
        try {
            final ActorUpdate actorUpdate = (ActorUpdate) baseMessage;
            if(actorUpdate != null) {

                //Send the actor update to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkActorUpdate(actorUpdate);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handlePlayerQuit(BaseMessage baseMessage) {
        try {
            final PlayerQuit playerQuit = (PlayerQuit) baseMessage;
            if(playerQuit != null)
            {
                //Send the player quit message to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkPlayerQuit(playerQuit);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handlePlayerLoss(BaseMessage baseMessage) {
        try {
            final PlayerLoss playerLoss = (PlayerLoss) baseMessage;
            if(playerLoss != null)
            {
                //Send the player loss message to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkPlayerLoss(playerLoss);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handleActorAttack(BaseMessage baseMessage) {
        try {
            final ActorAttack actorAttack = (ActorAttack) baseMessage;
            if(actorAttack != null)
            {
                //Send the actor attack message to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkActorAttack(actorAttack);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handleActorFire(BaseMessage baseMessage) {
        try {
            final ActorFire actorFire = (ActorFire) baseMessage;
            if(actorFire != null)
            {
                //Send the actor fire message to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkActorFire(actorFire);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handleHeartBeat(BaseMessage baseMessage) {
        try {
            final HeartBeat heartBeat = (HeartBeat) baseMessage;
            if(heartBeat != null)
            {
                //Send the heart beat message to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkHeartBeat(heartBeat);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void handleNewActor(BaseMessage baseMessage) {
        try {
            final NewActor newActor = (NewActor) baseMessage;
            if(newActor != null)
            {
                //Send the new actor message to the main game thread so it can be handled like all
                //of the other game control messages.
                Engine.instance.pumpMessageToRenderer(new Runnable() {
                    @Override
                    public void run() {
                        GameControl.instance.handleNetworkNewActor(newActor);
                    }
                });
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Sets the handler from where messages can be sent directly to the UI main loop.
     * @param uiHandler The handler from where messages can be sent directly to the UI main loop.
     */
    public void setUIHandler(Handler uiHandler)
    {
        directUIHandler = uiHandler;
    }

    /**
     * Writes an object to the object output stream for sending to the server.
     * @param object The object to send to the server.
     */
    public void writeObject(Object object) {
        try {
            synchronized(this) {
                if(connectThread.connection.isConnected()) {
                    outputObject.writeUnshared(object);
                    outputObject.flush();
                }
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Updates the current game server service state.
     * @param newState The new state of the game server service.
     */
    private synchronized void setState(int newState) {
        try {
            currentState = newState;
            sendMessageToUI(UIMESSAGE_STATE_CHANGE);
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Sends a message to the UI that does not contain any parameters.
     * @param uiMessageId The ID of the message to send.
     */
    protected void sendMessageToUI(int uiMessageId) {
        sendMessageToUI(uiMessageId, 0);
    }

    /**
     * Sends a given message type to the UI.
     * @param uiMessageId The type of message ID to send.
     * @param parameter The additional parameter to send along with the message.
     */
    protected void sendMessageToUI(int uiMessageId, int parameter)
    {
        try {
            if(directUIHandler != null) {
                Message msg = directUIHandler.obtainMessage(uiMessageId);
                msg.arg1 = parameter;
                msg.sendToTarget();
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Runs a thread for providing network connectivity to the game server service.
     *
     */
    private class ConnectionThread extends Thread {
        //The socket to connect with.
        private Socket connection = null;
        //The remote server address to connect to.
        private String remoteAddress = null;
        //The port to open the connection on.
        private int port = 0;

        /**
         * Creates a new ConnectionThread instance.
         * @param address The host name to connect to.
         * @param port The port to connect through.
         */
        public ConnectionThread(String address, int port)
        {
            super();
            this.remoteAddress = address;
            this.port = port;
        }

        /**
         * Cancels the connection.
         */
        public void cancel() {
            try {
                if(connection != null) {

                    try {
                        if(connection != null && connection.isConnected() && !connection.isInputShutdown())
                            connection.shutdownInput();
                    } catch(SocketException socketEx) { socketEx.printStackTrace(); }
                    catch(IOException shutdownIOEx) { shutdownIOEx.printStackTrace(); }

                    try { if(inputObject != null) inputObject.close(); } catch(IOException e) { e.printStackTrace(); }

                    try { if(outputObject != null) outputObject.close(); } catch(IOException e) { e.printStackTrace(); }

                    if (connection != null && connection.isConnected()) {
                        connection.close();
                    }
                }
            } catch(IOException ioEx) { ioEx.printStackTrace(); }

            connection = null;
        }

        /**
         * Connects to the given remote address and begins listening for packets from the server.
         */
        public void run()
        {
            setState(STATE_CONNECTING);

            try {
                InetAddress inetAddress = InetAddress.getByName(remoteAddress);
                SocketAddress socketAddress = new InetSocketAddress(inetAddress, port);

                //Create the socket and attempt to connect.
                connection = new Socket();
                connection.connect(socketAddress, 10000);
            } catch(UnknownHostException e) {
                e.printStackTrace();
                sendMessageToUI(UIMESSAGE_UNKNOWN_HOST);
                setState(STATE_NONE);
                return;
            }
            catch(SocketTimeoutException e) {
                e.printStackTrace();
                try { if(connection != null) connection.close(); } catch(IOException closeEx) { closeEx.printStackTrace(); }
                sendMessageToUI(UIMESSAGE_TIME_OUT);
                setState(STATE_NONE);
                return;
            }
            catch(IOException e) {
                e.printStackTrace();
                try { if(connection != null) connection.close(); } catch(IOException closeEx) { closeEx.printStackTrace(); }
                setState(STATE_NONE);
                return;
            }

            //Check whether the connection was established.
            if(connection != null && connection.isConnected())
            {
                setState(STATE_CONNECTED);

                try {
                    //Get the input and output streams.
                    outputObject = new ObjectOutputStream(connection.getOutputStream());
                    inputObject = new MessageInputStream(connection.getInputStream());

                    int errorCount = 0;
                    while(connection.isConnected())
                    {
                        try {
                            //Read the next object from the stream.
                            Object obj = inputObject.readUnshared();

                            //Possibly a message from the server, handle it.
                            if(obj != null) {
                                BaseMessage baseMessage = (BaseMessage) obj;
                                handleMessage(baseMessage);

                                if(errorCount > 0)
                                    errorCount--;
                            }
                        } catch(ClassNotFoundException e) { e.printStackTrace(); }
                        catch(StreamCorruptedException sCE) { sCE.printStackTrace(); errorCount++; if(errorCount > 10) break; }
                    }
                } catch(EOFException eOFEx) { eOFEx.printStackTrace(); }
                catch(IOException ioEx) { ioEx.printStackTrace(); }

                //A thread that connect() has replaced leaves the new connection alone.
                synchronized(GameServerService.this) {
                    if(connectThread == this)
                        closeConnection();
                }
            }
            else
            {
                setState(STATE_NONE);
            }
        }
    }
}

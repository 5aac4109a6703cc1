/*
 * Runs internet multiplayer from the menu under Robolectric, with the test playing either the
 * other player or the server over loopback sockets on PORT. lobby() clicks through the menu's
 * dialogs and builds GameServerActivity from the intent the menu requested. It keeps that intent
 * in lobbyRequest for play() and receiveResult, so lobby() must run before either. Peer speaks
 * object streams from either end: as the second player to a GameServerStandIn, or, on a socket
 * that listen() accepted, as the server. Everything that listens or connects goes into opened,
 * which disconnect() closes after each test before waiting for the service's connection threads.
 */
package com.norvator.games.allmighty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.control.GameServerService;
import com.norvator.games.allmighty.control.GameSettings;
import com.norvator.games.allmighty.messages.ActorAttack;
import com.norvator.games.allmighty.messages.ActorUpdate;
import com.norvator.games.allmighty.messages.AuthenticateRequest;
import com.norvator.games.allmighty.messages.AuthenticateResponse;
import com.norvator.games.allmighty.messages.AuthenticationPassed;
import com.norvator.games.allmighty.messages.BaseMessage;
import com.norvator.games.allmighty.messages.GameVersion;
import com.norvator.games.allmighty.messages.GameVersionBad;
import com.norvator.games.allmighty.messages.LobbyType;
import com.norvator.games.allmighty.messages.PlayerLoss;
import com.norvator.games.allmighty.messages.PlayerQuit;
import com.norvator.games.allmighty.messages.TeamColor;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.warriors.Infrantry;
import com.norvator.games.allmighty.models.weapons.Arrow;
import com.norvator.stubs.GameServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Internet multiplayer from the menu: the lobby against the stand-in server, the game it starts, and
 * the peer's messages in the game. The test plays the other player.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetMultiplayerTest
{
	/**
	 * game_server_port in the app's resources.
	 */
	private static final int PORT = 47474;
	/**
	 * The lobby's state list keeps its newest line at position 0, so this text on top means the
	 * client's latest step was being queued.
	 */
	private static final String QUEUED = "Assigned to Queue\nWaiting for another player...";

	/**
	 * Closed in insertion order by disconnect(). Anything that listens or connects must be added
	 * here, or its socket outlives the test and holds PORT for the next one.
	 */
	private final List<Closeable> opened = new ArrayList<Closeable>();
	private Intent lobbyRequest;

	@After
	public void disconnect() throws Exception
	{
		for (Closeable closeable : opened)
			closeable.close();
		// The server's end closes the client's link; the service's reader then disconnects it and
		// ends, before the next test connects.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().endsWith("GameServerService$ConnectionThread"))
				thread.join(30000);
		// Checked only after the joins. A connection thread still running past its 30 s limit
		// makes this fail here rather than in the next test's connect.
		assertEquals(GameServerService.STATE_NONE, GameServerService.instance.currentState);
	}

	/**
	 * The client queues first and is matched second. The server tells the peer red, the lobby
	 * finishes with blue as its result code, and the game starts as blue. A PlayerQuit from the
	 * peer then ends that game with the game-left toast.
	 */
	@Test
	public void theLobbyShowsItsStatesAndAMatchStartsAGameInTheServersColourTillThePeerQuits() throws Exception
	{
		opened.add(new GameServerStandIn(PORT));
		SplashActivity menu = GameRun.menu();
		GameServerActivity lobby = lobby(menu);
		ListView states = (ListView)lobby.findViewById(R.id.gameserveractivity_state_changes);
		// Waiting till the client is queued makes it first in the queue, so the peer that queues
		// next is the one that gets the match.
		GameRun.waitOnMain(() -> states.getCount() > 0 && QUEUED.equals(states.getItemAtPosition(0)));

		Peer peer = new Peer();
		peer.queue();
		assertEquals(GameSettings.PLAYER_TEAM_RED, peer.matched());
		GameRun.waitOnMain(lobby::isFinishing);
		// Newest first: the connection, the earliest step, sits last, and QUEUED stays on top
		// because the match adds no line.
		String[] shown = {QUEUED, "Game Version Good", "Authentication Passed", "Connected to Game Server"};
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], states.getItemAtPosition(i));
		// The lobby's result code carries the team colour the client was given.
		assertEquals(GameSettings.PLAYER_TEAM_BLUE, shadowOf(lobby).getResultCode());

		GameActivity game = play(menu, lobby);
		GameSettings settings = GameControl.instance.gameSettings;
		assertTrue(settings.multiplayer);
		assertTrue(settings.isConnectionInternet);
		assertEquals(GameSettings.PLAYER_TEAM_BLUE, settings.playerTeamColor);
		assertEquals(GameSettings.MULTIPLAYER_DIFFICULTY, settings.difficultyLevel);
		// Blue's town hall stands at (2500, -2500), the same place StartTest finds it in a
		// single-player game.
		assertTownHallAt(2500f, -2500f);

		peer.send(new PlayerQuit());
		GameRun.waitOnMain(game::isFinishing);
		assertEquals(menu.getString(R.string.gameactivity_gameleft_message_text), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The peer queues before the lobby exists, so the roles swap: the peer is blue, and the client
	 * plays red with its town hall at (-2500, 2500). The peer's messages then act on the running
	 * game: an ActorUpdate with a new id adds a network-controlled blue archer, an ActorAttack
	 * between known ids changes the victim's health, and a PlayerLoss ends the game with the win
	 * toast.
	 */
	@Test
	public void thePeersUnitsAttacksAndLossReachTheGame() throws Exception
	{
		opened.add(new GameServerStandIn(PORT));
		Peer peer = new Peer();
		peer.queue();
		SplashActivity menu = GameRun.menu();
		GameServerActivity lobby = lobby(menu);
		assertEquals(GameSettings.PLAYER_TEAM_BLUE, peer.matched());
		GameRun.waitOnMain(lobby::isFinishing);
		GameActivity game = play(menu, lobby);
		assertEquals(GameSettings.PLAYER_TEAM_RED, GameControl.instance.gameSettings.playerTeamColor);
		assertTownHallAt(-2500f, 2500f);

		ActorUpdate update = new ActorUpdate();
		update.id = "peer-archer";
		update.type = Actor.ACTOR_TYPE_ARCHER;
		update.health = 40;
		// lx and dx get the same value, and so do ly and dy, at blue's town hall position from the
		// first test.
		update.lx = update.dx = 2500f;
		update.ly = update.dy = -2500f;
		peer.send(update);
		GameRun.waitFor(() -> remote("peer-archer") != null);
		Actor archer = GameRun.onGl(() -> remote("peer-archer"));
		assertEquals(GameSettings.PLAYER_TEAM_BLUE, archer.teamColor);
		assertEquals(40, (int)GameRun.onGl(() -> archer.health));

		// An arrow in flight, which has no id, ahead of both actors in the playing layer.
		Infrantry own = GameRun.inLayer(GameControl.GAMELAYER_PLAYING_INDEX, Infrantry.class).get(0);
		int health = GameRun.onGl(() -> own.health);
		// Built, fired at own and inserted in one onGl call, so no frame runs in between and the
		// arrow is in the layer before the attack arrives.
		Arrow arrow = GameRun.onGl(() -> {
			Arrow flying = new Arrow(archer, 0);
			flying.fire(own);
			Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX).gameObjects.add(0, flying);
			return flying;
		});
		ActorAttack attack = new ActorAttack();
		attack.attackerId = archer.id;
		attack.victimId = own.id;
		// The amount is negative and the wait expects a drop of 5, so the sign is applied as
		// given: a victim at 30 ends at 25.
		attack.damageAmount = -5;
		peer.send(attack);
		GameRun.waitFor(() -> own.health == health - 5);
		// The attack message changes health itself and leaves the arrow in flight in the layer.
		assertTrue(GameRun.onGl(() -> Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX).gameObjects.contains(arrow)));

		peer.send(new PlayerLoss());
		GameRun.waitOnMain(game::isFinishing);
		assertEquals(menu.getString(R.string.gameactivity_gamewin_message_text), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With nothing on PORT, the lobby shows no connection. The test then listens itself and plays
	 * the server's handshake by hand: AuthenticateRequest, the client's AuthenticateResponse,
	 * AuthenticationPassed, the client's GameVersion, then GameVersionBad. The lobby shows the
	 * wrong version and stays open. Back then finishes it, closes its socket and gives the menu a
	 * result that starts no game.
	 */
	@Test
	public void noServerAndAWrongVersionAreShownAndBackStartsNoGame() throws Exception
	{
		SplashActivity menu = GameRun.menu();
		GameServerActivity lobby = lobby(menu);
		ListView states = (ListView)lobby.findViewById(R.id.gameserveractivity_state_changes);
		GameRun.waitOnMain(() -> states.getCount() > 0 && "No Connection to Game Server".equals(states.getItemAtPosition(0)));

		// A server that takes the client for another version.
		ServerSocket server = listen();
		lobby = lobby(menu);
		Peer client = new Peer(server.accept());
		client.send(new AuthenticateRequest());
		assertTrue(client.read() instanceof AuthenticateResponse);
		client.send(new AuthenticationPassed());
		assertTrue(client.read() instanceof GameVersion);
		client.send(new GameVersionBad());
		ListView again = (ListView)lobby.findViewById(R.id.gameserveractivity_state_changes);
		GameRun.waitOnMain(() -> again.getCount() > 0 && "Game Version Incorrect".equals(again.getItemAtPosition(0)));
		assertFalse(lobby.isFinishing());

		lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(lobby.isFinishing());
		// read returns -1 at end of stream, so the client has closed its end of the connection.
		assertEquals(-1, client.socket.getInputStream().read());
		shadowOf(menu).receiveResult(lobbyRequest, shadowOf(lobby).getResultCode(), null);
		// assertLobbyRequested drained the earlier record, so null here means the lobby's result
		// made the menu start nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/**
	 * Before its first real message, the server writes an object whose class is no BaseMessage.
	 * The client still answers the AuthenticateRequest behind it, and NotAMessage.read stays
	 * false, so the client never deserialized that object.
	 */
	@Test
	public void aServerObjectThatIsNoMessageIsNeverReadAndTheLobbyGoesOn() throws Exception
	{
		ServerSocket listening = listen();
		lobby(GameRun.menu());
		Peer server = new Peer(listening.accept());
		// Written directly, since send() takes only a BaseMessage.
		server.out.writeUnshared(new NotAMessage());
		server.send(new AuthenticateRequest());
		assertTrue(server.read() instanceof AuthenticateResponse);
		assertFalse(NotAMessage.read);
	}

	/**
	 * Building the lobby a second time drops the first lobby's connection, seen as end of stream
	 * on the first peer, while the second connection goes through the handshake. A single back key
	 * down on the newer lobby then closes that connection too.
	 */
	@Test
	public void theLobbyMadeAgainKeepsItsNewConnectionTillBack() throws Exception
	{
		ServerSocket server = listen();
		SplashActivity menu = GameRun.menu();
		lobby(menu);
		Peer first = new Peer(server.accept());
		GameServerActivity again = lobby(menu);
		Peer second = new Peer(server.accept());
		assertEquals(-1, first.socket.getInputStream().read());
		second.send(new AuthenticateRequest());
		assertTrue(second.read() instanceof AuthenticateResponse);

		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-1, second.socket.getInputStream().read());
	}

	@Test
	public void dontAskAgainSkipsTheInternetDataQuestionNextTime()
	{
		SplashActivity menu = GameRun.menu();
		menu.findViewById(R.id.buttonMultiPlayer).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		GameRun.idle();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.splashactivity_internet_data_option), shadowOf(question).getMessage().toString());
		// The neutral button closes the question and still goes on to request the lobby.
		question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		GameRun.idle();
		assertLobbyRequested(menu);

		SplashActivity later = GameRun.menu();
		later.findViewById(R.id.buttonMultiPlayer).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0);
		GameRun.idle();
		// The choice dialog is still the latest one, so no question was opened after it.
		assertEquals(choice, ShadowAlertDialog.getLatestAlertDialog());
		assertLobbyRequested(later);
	}

	/**
	 * Multiplayer, Internet, Continue: the game server screen the menu asks for, started.
	 */
	private GameServerActivity lobby(SplashActivity menu)
	{
		// Item 0 of the connectivity choice is Internet, and the positive button on the dialog
		// that follows continues. The lobby is then built from the saved intent and set up, so it
		// is created, started and resumed before it is returned.
		menu.findViewById(R.id.buttonMultiPlayer).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.splashactivity_connectivity_option), shadowOf(choice).getTitle().toString());
		shadowOf(choice).clickOnItem(0);
		GameRun.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameRun.idle();
		lobbyRequest = assertLobbyRequested(menu);
		return Robolectric.buildActivity(GameServerActivity.class, lobbyRequest).setup().get();
	}

	/**
	 * A game server that the test plays, on the app's port; closed after the test.
	 */
	private ServerSocket listen() throws IOException
	{
		// Bound to loopback with a backlog of 2, enough for both lobbies of the reconnect test to
		// wait at once. The 30 s accept timeout makes a lobby that never connects fail the test
		// instead of hanging it.
		ServerSocket server = new ServerSocket(PORT, 2, InetAddress.getLoopbackAddress());
		opened.add(server);
		server.setSoTimeout(30000);
		return server;
	}

	private static Intent assertLobbyRequested(SplashActivity menu)
	{
		Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
		// startActivityForResult is also recorded as a started activity. Draining it here leaves
		// later getNextStartedActivity calls to see only what starts afterwards, which the no-game
		// checks rely on.
		shadowOf(menu).getNextStartedActivity();
		assertEquals(GameServerActivity.class.getName(), request.getComponent().getClassName());
		return request;
	}

	/**
	 * Hands the lobby's result to the menu and waits for the game it starts.
	 */
	private GameActivity play(SplashActivity menu, GameServerActivity lobby)
	{
		shadowOf(menu).receiveResult(lobbyRequest, shadowOf(lobby).getResultCode(), null);
		return GameRun.loaded(GameRun.started(menu, GameActivity.class).get());
	}

	private static void assertTownHallAt(float x, float y)
	{
		List<TownHall> townHalls = GameRun.inLayer(GameControl.GAMELAYER_PLAYING_INDEX, TownHall.class);
		assertEquals(1, townHalls.size());
		assertEquals(x, townHalls.get(0).location.x, 0f);
		assertEquals(y, townHalls.get(0).location.y, 0f);
	}

	/**
	 * The network-controlled actor of that id in the playing layer; on the render thread.
	 */
	private static Actor remote(String id)
	{
		Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
		// Only a networkControlled actor counts, so a local actor with the same id is skipped. The
		// result is null while none matches, which the tests wait on.
		for (Object object : layer.gameObjects)
			if (object instanceof Actor && id.equals(((Actor)object).id) && ((Actor)object).networkControlled)
				return (Actor)object;
		return null;
	}

	/**
	 * A class of no message that notes being read.
	 */
	static final class NotAMessage implements Serializable
	{
		private static final long serialVersionUID = 1L;
		static volatile boolean read = false;

		/**
		 * ObjectInputStream calls this private method whenever it deserializes a NotAMessage, so
		 * any such read sets the flag.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{
			in.defaultReadObject();
			read = true;
		}
	}

	/**
	 * The other player, speaking to the server as GameServerService does: object streams, one
	 * unshared message at a time.
	 */
	private final class Peer implements Closeable
	{
		final Socket socket;
		final ObjectOutputStream out;
		final ObjectInputStream in;

		Peer() throws IOException
		{
			this(new Socket(InetAddress.getLoopbackAddress(), PORT));
		}

		Peer(Socket socket) throws IOException
		{
			this.socket = socket;
			// Added to opened before the streams are made, so the socket is still closed after the
			// test if creating them throws.
			opened.add(this);
			socket.setSoTimeout(30000);
			out = new ObjectOutputStream(socket.getOutputStream());
			// The ObjectOutputStream writes a stream header, and the ObjectInputStream constructor
			// blocks until it reads the other side's header. Flushing ours first keeps both ends
			// from waiting on each other.
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
		}

		void send(BaseMessage message) throws IOException
		{
			out.writeUnshared(message);
			out.flush();
		}

		BaseMessage read() throws Exception
		{
			return (BaseMessage)in.readUnshared();
		}

		/**
		 * Authenticates, gives the client's version and asks for a game, up to the queue.
		 */
		void queue() throws Exception
		{
			assertTrue(read() instanceof AuthenticateRequest);
			send(new AuthenticateResponse());
			assertTrue(read() instanceof AuthenticationPassed);
			GameVersion version = new GameVersion();
			version.version = 12;
			send(version);
			assertEquals(BaseMessage.GAME_VERSION_GOOD, read().messageId);
			send(new LobbyType());
			assertEquals(BaseMessage.ASSIGNED_TO_QUEUE, read().messageId);
		}

		/**
		 * Waits for the opponent: the colour, then the start.
		 */
		int matched() throws Exception
		{
			// The colour comes before GAME_START; any other first message fails the cast.
			int color = ((TeamColor)read()).color;
			assertEquals(BaseMessage.GAME_START, read().messageId);
			return color;
		}

		@Override
		public void close() throws IOException
		{
			socket.close();
		}
	}
}

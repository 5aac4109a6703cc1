package com.norvator.games.allmighty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.norvator.games.allmighty.control.BlueToothService;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.control.GameSettings;
import com.norvator.games.allmighty.messages.BaseMessage;
import com.norvator.games.allmighty.messages.GameStart;
import com.norvator.games.allmighty.messages.GameVersion;
import com.norvator.games.allmighty.messages.GameVersionBad;
import com.norvator.games.allmighty.messages.GameVersionGood;
import com.norvator.games.allmighty.models.buildings.TownHall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Multiplayer over Bluetooth from the menu. Robolectric's Bluetooth shadows are the radio; the test
 * plays the other phone on the far end of the shadow socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothMultiplayerTest
{
	private final BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
	private Peer peer;

	@Before
	public void turnOnTheRadio() throws Exception
	{
		useAdapter(radio);
		shadowOf(radio).setEnabled(true);
	}

	@After
	public void stopTheService() throws Exception
	{
		if (peer != null)
			peer.hangUp();
		BlueToothService.instance.stop();
		BlueToothService.instance.setUIHandler(null);
	}

	@Test
	public void blueToothSaysWhatIsMissingAndStartsNothing() throws Exception
	{
		SplashActivity menu = GameRun.menu();

		useAdapter(null);
		chooseBlueTooth(menu);
		assertToast(menu, R.string.splashactivity_bluetooth_not_available_text);

		useAdapter(radio);
		shadowOf(radio).setEnabled(false);
		chooseBlueTooth(menu);
		assertToast(menu, R.string.splashactivity_bluetooth_on_required);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(radio).setEnabled(true);
		chooseBlueTooth(menu);
		ShadowDialog.getLatestDialog().cancel();
		GameRun.idle();
		assertToast(menu, R.string.splashactivity_teamcolor_required);

		chooseBlueTooth(menu);
		GameRun.click(R.id.buttonBlue);
		hostOrJoin(1);
		BlueToothDevicesActivity devices = GameRun.started(menu, BlueToothDevicesActivity.class).get();
		devices.onBackPressed();
		GameRun.returned(menu, devices);
		assertToast(menu, R.string.splashactivity_remote_device_required);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void joinListsTheBondedHostConnectsAndStartsTheGameInTheChosenColour() throws Exception
	{
		BluetoothDevice host = bondedHost();
		// The shadow gives every caller the same socket; the host's version waits in it.
		peer = new Peer(host.createRfcommSocketToServiceRecord(UUID.randomUUID()));
		peer.send(version(12));

		SplashActivity menu = GameRun.menu();
		BlueToothClientActivity client = join(menu);
		assertEquals(host, client.getIntent().getParcelableExtra("selected_bluetooth_device"));
		versionsAgreedAndTheGameStarted(menu, client);
		GameSettings settings = GameRun.onGl(() -> GameControl.instance.gameSettings);
		assertTrue(settings.multiplayer);
		assertFalse(settings.isConnectionInternet);
		assertEquals(GameSettings.MULTIPLAYER_DIFFICULTY, settings.difficultyLevel);
		List<TownHall> townHalls = GameRun.inLayer(GameControl.GAMELAYER_PLAYING_INDEX, TownHall.class);
		assertEquals(1, townHalls.size());
		assertEquals(Color.RED, townHalls.get(0).teamColor);
		assertEquals(-GameControl.BLUE_TOWNHALL_X_POS, townHalls.get(0).location.x, 0f);
	}

	@Test
	public void aHostThatHangsUpBeforeItsStreamBeginsLeavesNoConnection() throws Exception
	{
		BluetoothDevice host = bondedHost();
		shadowOf(host.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder().close();
		// As in a new process: the service has read from no phone yet.
		BlueToothService.instance.inputObject = null;

		BlueToothClientActivity client = join(GameRun.menu());
		GameRun.waitOnMain(() -> BlueToothService.instance.currentState == BlueToothService.STATE_NONE && "No Connection".equals(topLine(client)));
		assertFalse(client.isFinishing());
	}

	@Test
	public void hostWaitsAcceptsThePeerAndStartsAGameThatHearsIt() throws Exception
	{
		SplashActivity menu = GameRun.menu();
		BlueToothServerActivity server = host(menu);
		assertEquals("Waiting for other Player to connect...", topLine(server));

		peerConnects();
		peer.send(version(12));
		versionsAgreedAndTheGameStarted(menu, server);
		assertEquals(GameSettings.PLAYER_TEAM_BLUE, (int)GameRun.onGl(() -> GameControl.instance.gameSettings.playerTeamColor));
		GameRun.waitFor(() -> peer.heardGameStart);
		peer.send(new GameStart());
		GameRun.waitFor(() -> "Other Player Started".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPeerOfAnotherVersionIsToldSoAndTheHostWaitsOn() throws Exception
	{
		BlueToothServerActivity server = host(GameRun.menu());

		peerConnects();
		peer.send(version(11));
		GameRun.waitOnMain(() -> topLine(server).startsWith("Game Version Incorrect"));
		assertEquals(12, ((GameVersion)peer.receive()).version);
		assertTrue(peer.receive() instanceof GameVersionBad);
		assertFalse(server.isFinishing());
	}

	// Helpers ==========================================================================================

	private static void chooseBlueTooth(SplashActivity menu)
	{
		menu.findViewById(R.id.buttonMultiPlayer).performClick();
		GameRun.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		GameRun.idle();
	}

	private BluetoothDevice bondedHost()
	{
		BluetoothDevice host = radio.getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(host).setName("Host phone");
		shadowOf(radio).setBondedDevices(Collections.singleton(host));
		return host;
	}

	/**
	 * Red, Join, and the bonded host chosen from the list: the client screen the menu starts.
	 */
	private static BlueToothClientActivity join(SplashActivity menu)
	{
		chooseBlueTooth(menu);
		GameRun.click(R.id.buttonRed);
		hostOrJoin(1);
		BlueToothDevicesActivity devices = GameRun.started(menu, BlueToothDevicesActivity.class).get();
		ListView paired = (ListView)devices.findViewById(R.id.devicelist_paired_devices);
		assertEquals("Host phone\n00:11:22:AA:BB:CC", paired.getAdapter().getItem(0));
		paired.performItemClick(paired.getChildAt(0), 0, 0);
		GameRun.returned(menu, devices);
		return GameRun.started(menu, BlueToothClientActivity.class).get();
	}

	private static BlueToothServerActivity host(SplashActivity menu)
	{
		chooseBlueTooth(menu);
		GameRun.click(R.id.buttonBlue);
		hostOrJoin(0);
		return GameRun.started(menu, BlueToothServerActivity.class).get();
	}

	private void peerConnects() throws Exception
	{
		peer = new Peer(shadowOf(serverSocket()).deviceConnected(radio.getRemoteDevice("00:11:22:DD:EE:FF")));
	}

	/**
	 * The screen closes once both sides have sent version 12 and it was found good; the menu then
	 * starts the game.
	 */
	private void versionsAgreedAndTheGameStarted(SplashActivity menu, Activity screen) throws Exception
	{
		GameRun.waitOnMain(screen::isFinishing);
		assertEquals(12, ((GameVersion)peer.receive()).version);
		assertTrue(peer.receive() instanceof GameVersionGood);
		peer.drain();
		GameRun.returned(menu, screen);
		GameRun.loaded(GameRun.started(menu, GameActivity.class).get());
	}

	private static void hostOrJoin(int item)
	{
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		GameRun.idle();
	}

	private static void assertToast(Activity activity, int text)
	{
		assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private static String topLine(Activity screen)
	{
		return (String)((ListView)screen.findViewById(R.id.bluetoothserveractivity_state_changes)).getAdapter().getItem(0);
	}

	private static GameVersion version(int number)
	{
		GameVersion version = new GameVersion();
		version.version = number;
		return version;
	}

	/**
	 * Gives BlueToothService the phone's adapter, or none. The service keeps the default adapter of
	 * the moment its class was loaded, Robolectric makes a new one for each test, and nothing but
	 * reflection reaches the service's.
	 */
	private static void useAdapter(BluetoothAdapter adapter) throws Exception
	{
		Field field = BlueToothService.class.getDeclaredField("blueToothAdapter");
		field.setAccessible(true);
		field.set(BlueToothService.instance, adapter);
	}

	/**
	 * The server socket the service listens on; the shadow adapter keeps no reference to it.
	 */
	private static BluetoothServerSocket serverSocket() throws Exception
	{
		Field thread = BlueToothService.class.getDeclaredField("serverAcceptThread");
		thread.setAccessible(true);
		Object accepting = thread.get(BlueToothService.instance);
		Field socket = accepting.getClass().getDeclaredField("serverSocket");
		socket.setAccessible(true);
		return (BluetoothServerSocket)socket.get(accepting);
	}

	/**
	 * The other phone, on the far end of a shadow socket: what it sends, the game's socket reads.
	 */
	private static final class Peer
	{
		private final ShadowBluetoothSocket socket;
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final ObjectOutputStream out;
		private ObjectInputStream in;
		private volatile boolean heardGameStart = false;

		Peer(BluetoothSocket socket) throws IOException
		{
			this.socket = shadowOf(socket);
			out = new ObjectOutputStream(bytes);
		}

		/**
		 * The first message follows the stream header. Each goes in one write: the pipe refuses a
		 * write while the last thread that read it has ended, as the service's connecting thread
		 * does before its reading thread takes over.
		 */
		void send(BaseMessage message) throws IOException
		{
			out.writeUnshared(message);
			out.flush();
			socket.getInputStreamFeeder().write(bytes.toByteArray());
			socket.getInputStreamFeeder().flush();
			bytes.reset();
		}

		Object receive() throws Exception
		{
			if (in == null)
				in = new ObjectInputStream(socket.getOutputStreamSink());
			return in.readObject();
		}

		/**
		 * Reads what the game sends from now on, so the pipe never fills and blocks it, noting its
		 * GameStart.
		 */
		void drain()
		{
			Thread reader = new Thread(() -> {
				try
				{
					while (true)
						if (((BaseMessage)in.readObject()).messageId == BaseMessage.GAME_START)
							heardGameStart = true;
				}
				catch (Exception e)
				{
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		/**
		 * Closes the line and waits until the game's reading thread has seen it go and ended, so it
		 * cannot touch the next test's connection.
		 */
		void hangUp() throws Exception
		{
			final boolean[] lost = {false};
			BlueToothService.instance.setUIHandler(new Handler(Looper.getMainLooper(), message -> lost[0] = true));
			socket.getInputStreamFeeder().close();
			GameRun.waitOnMain(() -> lost[0]);
		}
	}
}

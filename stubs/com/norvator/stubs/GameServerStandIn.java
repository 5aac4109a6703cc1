// A stand-in for the game's internet server, written from the client's side of the protocol
// (control/GameServerService). It is not the real server: it accepts any AuthenticateResponse, pairs
// players in arrival order and relays their messages.
package com.norvator.stubs;

import com.norvator.games.allmighty.control.GameSettings;
import com.norvator.games.allmighty.messages.AssignedToQueue;
import com.norvator.games.allmighty.messages.AuthenticateRequest;
import com.norvator.games.allmighty.messages.AuthenticateResponse;
import com.norvator.games.allmighty.messages.AuthenticationFailed;
import com.norvator.games.allmighty.messages.AuthenticationPassed;
import com.norvator.games.allmighty.messages.BaseMessage;
import com.norvator.games.allmighty.messages.GameStart;
import com.norvator.games.allmighty.messages.GameVersion;
import com.norvator.games.allmighty.messages.GameVersionBad;
import com.norvator.games.allmighty.messages.GameVersionGood;
import com.norvator.games.allmighty.messages.LobbyType;
import com.norvator.games.allmighty.messages.PlayerQuit;
import com.norvator.games.allmighty.messages.TeamColor;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loopback game server for two-player internet matches: handshake, queue, team colours, relay.
 */
public class GameServerStandIn implements Closeable
{
	/**
	 * Port used when none is given; the app's game_server_port resource.
	 */
	public static final int DEFAULT_PORT = 47474;

	/**
	 * The client's version, GameServerService.GAME_VERSION (private there, so repeated here).
	 */
	static final int GAME_VERSION = 12;

	private final ServerSocket serverSocket;
	private final Thread acceptThread;
	private final Set<Player> players = ConcurrentHashMap.newKeySet();
	private volatile boolean closed = false;

	/**
	 * Player in the queue waiting for an opponent; guarded by this.
	 */
	private Player waiting = null;

	/**
	 * Binds on the loopback address and starts accepting.
	 * @param port The port to bind.
	 */
	public GameServerStandIn(int port) throws IOException
	{
		serverSocket = new ServerSocket();
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		acceptThread = daemon(this::acceptLoop, "GameServerStandIn-accept");
	}

	/**
	 * Runs the server until the process is stopped.
	 * @param args Optional port, default 47474.
	 */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		GameServerStandIn server = new GameServerStandIn(port);
		System.out.println("GameServerStandIn listening on " + server.serverSocket.getInetAddress().getHostAddress() + ":" + port);
		server.acceptThread.join();
	}

	/**
	 * Stops accepting and closes every connection.
	 */
	@Override
	public void close()
	{
		closed = true;
		closeQuietly(serverSocket);
		for (Player player : players)
		{
			player.close();
		}
	}

	private void acceptLoop()
	{
		while (!closed)
		{
			try
			{
				Socket socket = serverSocket.accept();
				Player player = new Player(socket);
				players.add(player);
				if (closed)
				{
					player.close();
				}
				else
				{
					daemon(player::run, "GameServerStandIn-" + socket.getPort());
				}
			}
			catch (IOException e)
			{
				// Closed, or a failed accept: the loop checks closed.
			}
		}
	}

	/**
	 * Queues the player, or pairs it with the one already waiting and starts their match.
	 */
	private void enqueue(Player player) throws IOException
	{
		Player opponent;
		synchronized (this)
		{
			if (waiting == null || waiting.closed)
			{
				waiting = player;
				return;
			}
			opponent = waiting;
			waiting = null;
			opponent.partner = player;
			player.partner = opponent;
		}
		// The client takes the colour as its activity result, so TeamColor must come before GameStart.
		opponent.send(teamColor(GameSettings.PLAYER_TEAM_BLUE));
		player.send(teamColor(GameSettings.PLAYER_TEAM_RED));
		opponent.send(new GameStart());
		player.send(new GameStart());
	}

	/**
	 * Drops the player and tells its partner, whose link is then closed too.
	 */
	private void leave(Player player)
	{
		Player partner;
		synchronized (this)
		{
			if (waiting == player)
			{
				waiting = null;
			}
			partner = player.partner;
		}
		player.close();
		players.remove(player);
		if (partner != null && !partner.closed)
		{
			if (!partner.quitSent)
			{
				try
				{
					partner.send(new PlayerQuit());
				}
				catch (IOException e)
				{
					// The partner is going as well.
				}
			}
			partner.close();
		}
	}

	private static TeamColor teamColor(int color)
	{
		TeamColor teamColor = new TeamColor();
		teamColor.color = color;
		return teamColor;
	}

	private static Thread daemon(Runnable task, String name)
	{
		Thread thread = new Thread(task, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private static void closeQuietly(Closeable closeable)
	{
		try
		{
			closeable.close();
		}
		catch (IOException e)
		{
			// Already closed.
		}
	}

	/**
	 * One client connection with its streams, kept for the whole session as the client does.
	 */
	private final class Player
	{
		private final Socket socket;
		private ObjectOutputStream output;
		private ObjectInputStream input;
		private volatile Player partner = null;
		private volatile boolean closed = false;
		private volatile boolean quitSent = false;

		Player(Socket socket)
		{
			this.socket = socket;
		}

		void run()
		{
			try
			{
				output = new ObjectOutputStream(socket.getOutputStream());
				output.flush();
				input = new ObjectInputStream(socket.getInputStream());
				if (!handshake())
				{
					return;
				}
				enqueue(this);
				while (!closed)
				{
					BaseMessage message = read();
					Player opponent = partner;
					// GameStart (1) is not relayed: the game sends it on every resume, and the peer's
					// GameServerService takes any id 1 as the lobby's match start (or, once in the game,
					// as "opponent left"). Messages before the match starts have no one to go to.
					if (opponent != null && message.messageId != BaseMessage.GAME_START)
					{
						try
						{
							opponent.send(message);
						}
						catch (IOException e)
						{
							leave(opponent);
						}
					}
				}
			}
			catch (IOException e)
			{
				// EOF or reset: the player is gone.
			}
			finally
			{
				leave(this);
			}
		}

		/**
		 * Authentication, version check and lobby request, answering as GameServerService expects.
		 * @return Whether the player may be queued.
		 */
		private boolean handshake() throws IOException
		{
			send(new AuthenticateRequest());
			// The real server's check of the hash is not known; any AuthenticateResponse passes.
			if (!(read() instanceof AuthenticateResponse))
			{
				send(new AuthenticationFailed());
				return false;
			}
			send(new AuthenticationPassed());
			BaseMessage version = read();
			if (!(version instanceof GameVersion) || ((GameVersion) version).version != GAME_VERSION)
			{
				send(new GameVersionBad());
				return false;
			}
			send(new GameVersionGood());
			if (!(read() instanceof LobbyType))
			{
				return false;
			}
			send(new AssignedToQueue());
			return true;
		}

		private BaseMessage read() throws IOException
		{
			try
			{
				return (BaseMessage) input.readUnshared();
			}
			catch (ClassNotFoundException e)
			{
				throw new IOException(e);
			}
		}

		synchronized void send(BaseMessage message) throws IOException
		{
			output.writeUnshared(message);
			output.flush();
			if (message.messageId == BaseMessage.PLAYER_QUIT)
			{
				quitSent = true;
			}
		}

		void close()
		{
			closed = true;
			closeQuietly(socket);
		}
	}
}

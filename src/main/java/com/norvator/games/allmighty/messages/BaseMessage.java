/*
 * Serializable base for the message classes, each of which sets messageId in its constructor, so
 * the kind of a received message can be read from one integer. The codes are grouped: single
 * digits for in-game events, 200s for authentication and version checks, and 300s for lobby, team,
 * queue and server-busy notices. messageId defaults to 0, which matches no constant.
 */
package com.norvator.games.allmighty.messages;

import java.io.Serializable;

public class BaseMessage implements Serializable
{
	/**
	 * Both ends must use the same fixed UID, or Java serialization rejects the stream on
	 * deserialization.
	 */
	private static final long serialVersionUID = 2209075278845268049L;
	
	static public final int GAME_START = 1;
	static public final int PLAYER_QUIT = 2;

	static public final int ACTOR_UPDATE = 4;
	static public final int NEW_ACTOR = 5;
	static public final int ACTOR_FIRE = 6;
	static public final int ACTOR_ATTACK = 7;
	static public final int HEART_BEAT = 8;
	static public final int PLAYER_LOSS = 9;
	
	static public final int AUTHENTICATE_REQUEST = 200;
	static public final int AUTHENTICATE_RESPONSE = 201;
	static public final int AUTHENTICATE_FAIL = 202;
	static public final int AUTHENTICATE_PASS = 203;
	
	static public final int GAME_VERSION = 204;
	static public final int GAME_VERSION_GOOD = 205;
	static public final int GAME_VERSION_BAD = 206;
	
	static public final int LOBBY_TYPE = 300;
	static public final int TEAM_COLOR = 301;
	
	static public final int ASSIGNED_TO_QUEUE = 302;

	static public final int SERVER_TOO_BUSY = 303;
	
	public int messageId = 0;
}

/*
 * Lobby message tagged LOBBY_TYPE that carries a lobby id and the player and opponent names, which
 * stay null until set.
 */
package com.norvator.games.allmighty.messages;

public class LobbyType extends BaseMessage
{
	private static final long serialVersionUID = 2316468859687755968L;
	
	public int id = 0;				// identifies which lobby this is for
	public String playerName = null;
	public String opponentName = null;
	
	public LobbyType()
	{
		messageId = BaseMessage.LOBBY_TYPE;
	}
}

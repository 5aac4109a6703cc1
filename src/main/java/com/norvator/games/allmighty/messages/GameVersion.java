/*
 * Message tagged GAME_VERSION that carries one integer version, which defaults to 0.
 */
package com.norvator.games.allmighty.messages;

public class GameVersion extends BaseMessage
{
	private static final long serialVersionUID = -1603828850998117913L;

	public int version = 0;
	
	public GameVersion()
	{
		messageId = BaseMessage.GAME_VERSION;
	}
}

/*
 * Message without fields, tagged PLAYER_QUIT by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class PlayerQuit extends BaseMessage
{
	private static final long serialVersionUID = 4849638162407515683L;

	public PlayerQuit()
	{
		messageId = BaseMessage.PLAYER_QUIT;
	}
}

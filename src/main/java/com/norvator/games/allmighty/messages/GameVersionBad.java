/*
 * Message without fields, tagged GAME_VERSION_BAD by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class GameVersionBad extends BaseMessage
{
	private static final long serialVersionUID = 2124503460005674243L;

	public GameVersionBad()
	{
		messageId = BaseMessage.GAME_VERSION_BAD;
	}
}

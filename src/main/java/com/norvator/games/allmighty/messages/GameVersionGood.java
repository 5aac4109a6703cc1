/*
 * Message without fields, tagged GAME_VERSION_GOOD by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class GameVersionGood extends BaseMessage
{
	private static final long serialVersionUID = 5139292356507677679L;

	public GameVersionGood()
	{
		messageId = BaseMessage.GAME_VERSION_GOOD;
	}
}

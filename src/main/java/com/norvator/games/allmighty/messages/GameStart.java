/*
 * Message without fields, tagged GAME_START by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class GameStart extends BaseMessage
{
	private static final long serialVersionUID = 3407295860456801625L;
	
	public GameStart()
	{
		messageId = BaseMessage.GAME_START;
	}
}

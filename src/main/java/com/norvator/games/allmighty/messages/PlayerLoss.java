/*
 * Message without fields, tagged PLAYER_LOSS by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class PlayerLoss extends BaseMessage
{
	private static final long serialVersionUID = 4601407729153589756L;

	public PlayerLoss()
	{
		messageId = BaseMessage.PLAYER_LOSS;
	}
}

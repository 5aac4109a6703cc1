/*
 * Message without fields, tagged HEART_BEAT by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class HeartBeat extends BaseMessage
{
	private static final long serialVersionUID = -6641286335591397855L;

	public HeartBeat()
	{
		messageId = BaseMessage.HEART_BEAT;
	}
}

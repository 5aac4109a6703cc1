/*
 * Message without fields, tagged SERVER_TOO_BUSY by its constructor.
 */
package com.norvator.games.allmighty.messages;

public class ServerTooBusy extends BaseMessage
{
	private static final long serialVersionUID = -5300562011837888604L;

	public ServerTooBusy()
	{
		messageId = BaseMessage.SERVER_TOO_BUSY;
	}
}

/*
 * Message without fields, tagged ASSIGNED_TO_QUEUE, so its whole meaning is its messageId.
 */
package com.norvator.games.allmighty.messages;

public class AssignedToQueue extends BaseMessage
{
	private static final long serialVersionUID = 4309202724003243982L;

	public AssignedToQueue()
	{
		messageId = BaseMessage.ASSIGNED_TO_QUEUE;
	}
}

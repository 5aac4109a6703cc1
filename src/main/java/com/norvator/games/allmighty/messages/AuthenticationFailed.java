/*
 * Message without fields whose constructor sets messageId to AUTHENTICATE_FAIL, the only thing
 * that sets it apart.
 */
package com.norvator.games.allmighty.messages;

public class AuthenticationFailed extends BaseMessage
{
	private static final long serialVersionUID = -9183756557537562658L;

	public AuthenticationFailed()
	{
		messageId = BaseMessage.AUTHENTICATE_FAIL;
	}
}

/*
 * Message without fields whose constructor tags it AUTHENTICATE_REQUEST, so receivers recognise it
 * only by messageId.
 */
package com.norvator.games.allmighty.messages;

public class AuthenticateRequest extends BaseMessage
{
	private static final long serialVersionUID = 8760953081956669203L;

	public AuthenticateRequest()
	{
		messageId = BaseMessage.AUTHENTICATE_REQUEST;
	}
}

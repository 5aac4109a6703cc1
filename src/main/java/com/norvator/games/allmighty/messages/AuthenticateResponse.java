/*
 * Message tagged AUTHENTICATE_RESPONSE that carries a raw byte array, which stays null until the
 * sender fills it.
 */
package com.norvator.games.allmighty.messages;

public class AuthenticateResponse extends BaseMessage
{
	private static final long serialVersionUID = -5859365585511653077L;

	public byte[] values = null;
	
	public AuthenticateResponse()
	{
		messageId = BaseMessage.AUTHENTICATE_RESPONSE;
	}
}

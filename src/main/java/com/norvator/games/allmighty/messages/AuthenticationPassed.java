/*
 * Message without fields whose constructor sets messageId to AUTHENTICATE_PASS, the only thing
 * that sets it apart.
 */
package com.norvator.games.allmighty.messages;

public class AuthenticationPassed extends BaseMessage
{
	private static final long serialVersionUID = 3376195864594171117L;

	public AuthenticationPassed()
	{
		messageId = BaseMessage.AUTHENTICATE_PASS;
	}
}

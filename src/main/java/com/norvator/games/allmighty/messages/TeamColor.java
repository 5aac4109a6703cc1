/*
 * Message tagged TEAM_COLOR that carries one integer color, which defaults to 0.
 */
package com.norvator.games.allmighty.messages;

public class TeamColor extends BaseMessage
{
	private static final long serialVersionUID = 3680102408153322924L;

	public int color = 0;
	
	public TeamColor()
	{
		messageId = BaseMessage.TEAM_COLOR;
	}
}

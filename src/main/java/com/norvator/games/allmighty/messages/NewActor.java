/*
 * New-actor message tagged NEW_ACTOR that carries the actor's string id, type, team color and
 * health, plus x, y and z floats.
 */
package com.norvator.games.allmighty.messages;

public class NewActor extends BaseMessage
{
	private static final long serialVersionUID = 8766545644058371062L;

	public int	type = 0;
	public int	teamColor = 0;
	public int	health = 0;
	
	public float x = 0;
	public float y = 0;
	public float z = 0;
	
	public String id = null;
	
	public NewActor()
	{
		messageId = BaseMessage.NEW_ACTOR;
	}	
}

/*
 * Actor state message tagged ACTOR_UPDATE that carries an actor's string id, type, health and
 * level, plus two float triples, lx/ly/lz and dx/dy/dz.
 */
package com.norvator.games.allmighty.messages;

public class ActorUpdate extends BaseMessage
{
	private static final long serialVersionUID = -1716166714536884689L;
	
	public int	type = 0;
	public int	health = 0;
	public int	level = 0;
	
	public float lx = 0;
	public float ly = 0;
	public float lz = 0;
	
	public float dx = 0;
	public float dy = 0;
	public float dz = 0;
	
	public String id = null;
	
	public ActorUpdate()
	{
		messageId = BaseMessage.ACTOR_UPDATE;
	}
}

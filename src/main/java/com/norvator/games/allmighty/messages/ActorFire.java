/*
 * Fire message that names the attacker and victim actors by string id; its constructor tags it
 * ACTOR_FIRE.
 */
package com.norvator.games.allmighty.messages;

public class ActorFire extends BaseMessage
{
	private static final long serialVersionUID = -757010319445897529L;

	public String attackerId = null;
	public String victimId = null;
	
	public ActorFire()
	{
		messageId = BaseMessage.ACTOR_FIRE;
	}
}

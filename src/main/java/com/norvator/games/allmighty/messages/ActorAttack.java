/*
 * Attack message that names the attacker and victim actors by string id and carries the damage
 * dealt; its constructor tags it ACTOR_ATTACK.
 */
package com.norvator.games.allmighty.messages;

public class ActorAttack extends BaseMessage
{
	private static final long serialVersionUID = -3590859318574366346L;
	
	public int	damageAmount = 0;

	public String attackerId = null;
	public String victimId = null;
	
	public ActorAttack()
	{
		messageId = BaseMessage.ACTOR_ATTACK;
	}
}

package com.norvator.games.allmighty.control;

import android.os.Bundle;

/**
 * NOTE:  these are only generic actions which may not 
 * be valid in every instance of use in the game.  
 * Check each operation carefully.
 */
public class GameAction
{
	public static final int		DO_NOTHING				= 0;
	public static final int		UPGRADE_BUILDING		= 1;
	public static final String	BUILDING_TYPE_KEY		= "building_type";
	public static final String	BUILDING_ID_KEY			= "building_id";
	public static final String	BUILDING_ACTOR_KEY		= "building_actor";
	public static final int		TASK_WORKER				= 2;
	public static final String	TASK_WORKER_ID_KEY		= "worker_id";
	public int					action					= DO_NOTHING;
	/**
	 * Extra values for action, stored under the _KEY names. Which keys are present depends on the
	 * action.
	 */
	public Bundle				actionData				= new Bundle();
}

/*
 * A serializable snapshot of the enemy AI's timing intervals, pending wave and building actors,
 * and whether the enemy town still needs creating, which defaults to true.
 */
package com.norvator.games.allmighty.models;

import java.io.Serializable;
import java.util.ArrayList;

public class EnemyAISavedState implements Serializable {

	private static final long serialVersionUID = -1355632578211901670L;
	
	public long nextWaveInterval = 0;
	public long nextPositionInterval = 0;
	public long nextBuildingInterval = 0;
	
	public ArrayList<ActorSavedState> waveList = new ArrayList<ActorSavedState>();
	public ArrayList<ActorSavedState> buildingList = new ArrayList<ActorSavedState>();
	
	public boolean createEnemyTown = true;
}

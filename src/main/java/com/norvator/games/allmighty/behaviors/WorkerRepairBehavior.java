/*
 * Runs a worker's repair mode, acting only once workRepairTime has passed. If the assigned
 * building is below full health, the worker repairs it once per interval while their damage
 * spheres touch; otherwise it waits the time timeToVisionSphere reports before checking again.
 * With no building, or a fully healed one, it searches the buildings layer for another. If none
 * qualifies, the worker is put back to gathering its resource type.
 */
package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.workers.Worker;

public class WorkerRepairBehavior extends Behavior {

	private static final long WORKER_REPAIR_INTERVAL = 1000;
	private static final long serialVersionUID = -6434813169329967833L;
	
	private Worker worker = null;
	/**
	 * Wall-clock time in ms before which update() does nothing; starting at 0 lets the first
	 * update act at once.
	 */
	private long workRepairTime = 0;
	
	public WorkerRepairBehavior(Actor actor) {
		super(actor);
		worker = (Worker)actor;
	}

	@Override
	public void update() {
		try{
			//Mode 2: building and repairing
			if(worker.mode == Worker.WORKER_MODE_REPAIR && !worker.isDead()){
				if(System.currentTimeMillis() >= workRepairTime){
					if(worker.repairBuilding != null){
						if(worker.repairBuilding.health < worker.repairBuilding.getMaximumHealth()){
							if(worker.repairBuilding.damageSphere.inCollision(worker.damageSphere)){
								worker.stopMovement();
								worker.repair(worker.repairBuilding);
								workRepairTime = System.currentTimeMillis() + WORKER_REPAIR_INTERVAL;
							}
							else
								workRepairTime = System.currentTimeMillis() + worker.timeToVisionSphere(worker.repairBuilding);
						}
						else
							scanForNewBuildingToRepair();
					}
					else
						scanForNewBuildingToRepair();
				}
			}			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	private void scanForNewBuildingToRepair(){
		Building b = findBuilding();
		if(b != null){
			worker.setRepairBuilding(b);
			workRepairTime = System.currentTimeMillis() + worker.timeToVisionSphere(worker.repairBuilding);
		}
		else
			worker.setGatherResources(worker.resourceType);
	}
	/**
	 * Returns null when nothing qualifies; if the scan throws, the exception is printed and the
	 * best building found so far is returned.
	 */
	private Building findBuilding(){
		Building buildingToRepair = null;
		Layer l;
		Building building;
		float distance = Float.MAX_VALUE, distanceCalc;
		try{
			//Layer 1 holds the buildings
			l = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
			for(int i = 0; i < l.gameObjects.size(); i++){
				if(l.gameObjects.get(i) instanceof Building){
					building = (Building)l.gameObjects.get(i);
					//building below 90% health and same team
					if(!building.isDead() && !(building.health >= 0.9 * building.getMaximumHealth()) && building.isSameTeam(worker)){
						// The scan stops at the first candidate whose running best lies within
						// vision radius, so a nearer building later in the list can be missed.
						distanceCalc = Vector3D.distance(worker.location, building.location);
						//first buiding found
						if(buildingToRepair == null){
							buildingToRepair = building;
							distance = distanceCalc;
						}
						else if (distanceCalc < distance){
							buildingToRepair = building;
							distance = distanceCalc;
						}
						//Closest building found
						if(distance < worker.visionSphere.sphereRadius)
							return buildingToRepair;
					}					
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return buildingToRepair;
	}
}

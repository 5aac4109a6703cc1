package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.models.backgrounds.BackgroundTile;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.workers.Worker;

/**
 * Mode 1: the worker shuttles between a resource background and an origin building, pausing
 * between steps.
 */
public class WorkerBehavior extends Behavior {

	private static final long PAUSE_AT_RESOURCE_INTERVAL = 5000;
	private static final long PAUSE_AT_ORIGIN_INTERVAL = 5000;
	private static final long serialVersionUID = 7681566185414474088L;

	protected Worker worker = null;	
	private Background currentDestination = null;
	private long workerTime = 0;
	
	public WorkerBehavior(Actor actor) {
		super(actor);
		worker = (Worker)actor;
	}
	
	public void update(){
		try{
			//Mode 1: gathering resources
			if(!worker.isDead() && worker.mode == Worker.WORKER_MODE_WORK){
				// workerTime is an absolute deadline. Until it passes, the worker keeps whatever
				// movement it already has.
				if(System.currentTimeMillis() >= workerTime){
					if(worker.origin == null || worker.origin.isDead())
						findNewOrigin();
					//No living origin available - wait
					if(worker.origin == null || worker.origin.isDead())
						workerTime = System.currentTimeMillis() + PAUSE_AT_ORIGIN_INTERVAL;
					else{
						//Find new destination if needed
						if(currentDestination == null || currentDestination.resourceAmount <= 0){
							// A destination is replaced only when it is missing or its
							// resourceAmount has reached 0.
							findNearestDestination();
							if(currentDestination != null)
								worker.moveTo(currentDestination.location);
						}						
						//Wait at origin
						if(currentDestination == null){
							workerTime = System.currentTimeMillis() + PAUSE_AT_ORIGIN_INTERVAL;
						}
						//Have we arrived at the resource?
						else if(worker.damageSphere.inSphere(currentDestination.location)){
							//Grab resource
							if(worker.resourceAmount == 0){
								worker.stopMovement();
								currentDestination.giveResource(worker);
								workerTime = System.currentTimeMillis() + PAUSE_AT_RESOURCE_INTERVAL;
							}
							else{
								worker.moveTo(worker.origin.location);
								workerTime = System.currentTimeMillis() + worker.timeToVisionSphere(worker.origin);
							}
						}
						//have we arrived at the origin?
						else if(worker.damageSphere.inCollision(worker.origin.damageSphere)){
							//deposit resource
							if(worker.resourceAmount > 0){
								worker.stopMovement();
								//Increment Score
								if(worker.playerControlled){
									// A bush adds food and a rock or tree adds material, while
									// every type adds money. Example: a level 3 worker delivering
									// rock adds 6 material and 6 money.
									switch(worker.resourceType){
										case Background.BACKGROUND_TYPE_BUSH:
											GameControl.instance.gameScore.incrementFood(1);
											break;
										case Background.BACKGROUND_TYPE_ROCK:
										case Background.BACKGROUND_TYPE_TREE:
											GameControl.instance.gameScore.incrementMaterial(worker.level * 2);
											break;
									}
									//All resources give money
									GameControl.instance.gameScore.incrementMoney(worker.level * 2);
								}
								// Cleared for every team, so workers that are not
								// player-controlled also unload without scoring.
								worker.resourceAmount = 0;								
								workerTime = System.currentTimeMillis() + PAUSE_AT_RESOURCE_INTERVAL;
							}
							else{
								worker.moveTo(currentDestination.location.x, currentDestination.location.y, worker.location.z);
								workerTime = System.currentTimeMillis() + worker.timeToVisionSphere(currentDestination);
							}
						}
						else{
							// Between endpoints, movement is restarted only if the worker has
							// stopped.
							if(!worker.isMoving()){								
								if(worker.resourceAmount > 0)
									worker.moveTo(worker.origin.location);
								else
									worker.moveTo(currentDestination.location.x, currentDestination.location.y, worker.location.z);
							}
						}							
					}
				}
			}			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Picks a same-team building of returnType or a town hall. It stops at the first one within
	 * vision radius, so this is not always the global nearest. worker.origin is written only when
	 * a candidate is found.
	 */
	private void findNewOrigin(){
		float distance = Float.MAX_VALUE;
		float computeDistance;
		//Layer 1 holds the buildings
		Layer l = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
		for(int i = 0; i < l.gameObjects.size(); i++){
			if(l.gameObjects.get(i) instanceof Building && (l.gameObjects.get(i).type == worker.returnType || l.gameObjects.get(i).type == Actor.ACTOR_TYPE_TOWNHALL)){
				
				Building building = (Building)l.gameObjects.get(i);
				if(building.isSameTeam(worker)){
					computeDistance = Vector3D.distance(worker.location, building.location);
					if(distance > computeDistance){
						distance = computeDistance;
						worker.origin = building;
					}					
					if(distance < worker.visionSphere.sphereRadius)
						return;
				}				
			}
		}
	}
	/**
	 * Same early exit as findNewOrigin. If nothing of resourceType exists, the fallback takes any
	 * resource and switches worker.resourceType to it.
	 */
	private void findNearestDestination(){
		float distance = Float.MAX_VALUE;
		float computeDistance;
		//The old destination is spent; it leaves layer 0 when it runs out
		currentDestination = null;
		//Layer 0 holds the backgrounds
		Layer l = Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX);
		for(int i = 0; i < l.gameObjects.size(); i++){
			//Look for desired resource
			if(l.gameObjects.get(i) instanceof Background && !(l.gameObjects.get(i) instanceof BackgroundTile) && l.gameObjects.get(i).type == worker.resourceType){
				computeDistance = Vector3D.distance(worker.location, l.gameObjects.get(i).location);
				if(distance > computeDistance){
					distance = computeDistance;
					currentDestination = (Background)l.gameObjects.get(i);
				}					
				if(distance < worker.visionSphere.sphereRadius)
					break;
			}
		}
		//no resource found - look for the nearest resource of any type
		if(currentDestination == null){
			distance = Float.MAX_VALUE;
			for(int i = 0; i < l.gameObjects.size(); i++){
				if(l.gameObjects.get(i) instanceof Background && !(l.gameObjects.get(i) instanceof BackgroundTile)){
					computeDistance = Vector3D.distance(worker.location, l.gameObjects.get(i).location);
					if(distance > computeDistance){
						distance = computeDistance;
						worker.resourceType = l.gameObjects.get(i).type;
						currentDestination = (Background)l.gameObjects.get(i);
					}					
					if(distance < worker.visionSphere.sphereRadius)
						return;
				}
			}
		}
	}
	/**
	 * Drops the destination and makes the next update act immediately.
	 */
	public void reset(){
		currentDestination = null;
		workerTime = System.currentTimeMillis();
	}
}

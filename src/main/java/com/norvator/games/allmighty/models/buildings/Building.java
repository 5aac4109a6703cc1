package com.norvator.games.allmighty.models.buildings;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.Scene;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.GameAction;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.ActorFactory;
import com.norvator.games.allmighty.models.warriors.Cleric;
import com.norvator.games.allmighty.models.warriors.Medic;
import com.norvator.games.allmighty.models.warriors.Warrior;
import com.norvator.games.allmighty.models.workers.Worker;

/**
 * Base for every building. It holds resources delivered by workers, spawns units beside itself,
 * and turns a tap into orders for whichever units are currently selected.
 */
public class Building extends Actor {
	protected static final float 	BUILDING_BOUNDING_SPHERE_ADJUSTMENT 	= 1.0f;	
	protected static final float 	BUILDING_DAMAGE_SPHERE_ADJUSTMENT 		= 0.6f;		
	public static final float	 	BUILDING_ZPOS 				= 0.05f;
	
	private static final long 		serialVersionUID 	= -7849600943881532468L;
	
	private int 		resourceAmount 		= 0;		// Number of resources produced by this building which is being held.
	public boolean 		backgroundCleared	= false;
	
	public Building() {
		super();
		// This is set after super(), so it replaces the actor default and every building starts
		// from a 1500 maximum.
		ACTOR_HEALTH_MAXIMUM = 1500;
	}
	public void acceptResource(int aResourceCount) {
		// No upper bound is applied, and a negative count lowers the stored total.
		resourceAmount += aResourceCount;					// Accept the resources from the worker.
	}
	/**
	 * Spawns a unit into layer 1 of the given scene. Any failure is printed and the unit is not
	 * added.
	 */
	public void createActor(int actorType, Scene currentScene) {
		try {
			Actor newActor = ActorFactory.createForPlayer(actorType);	// Create the player's actor of the requested type.
			newActor.level = level;										// Start with the same level as the building.
			newActor.setLocation(location.x, location.y, 0.0f);			// Place the actor at our location.

			Vector3D thisTarget = new Vector3D();						// Random spot near the building.
			// The target lies within half a vision radius of the building on each axis. With
			// radius 200 and location.x 1000, x falls between 900 and 1100.
			thisTarget.x = (float) (location.x - newActor.visionSphere.sphereRadius / 2.0f + Math.random() * newActor.visionSphere.sphereRadius);
			thisTarget.y = (float) (location.y - newActor.visionSphere.sphereRadius / 2.0f + Math.random() * newActor.visionSphere.sphereRadius);
			newActor.moveTo(thisTarget);								// Move the new actor to the random spot near the building.
			
			newActor.createSound();										// Create the playing sound for this actor.

			if (newActor instanceof Worker) {							// If this was a worker, then set it's origin 
				((Worker) newActor).origin = this;						//		in the newly created workers logic.
			}
			// Units live in layer 1. onTouch scans that same layer, so both must use the same
			// index.
			currentScene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX).addGameObject(newActor);		// And add the new actor into our scene so it gets rendered.
		} catch (Exception anE) {
			anE.printStackTrace();
		}
	}
	/**
	 * Same steps as the overload above, but the unit is registered through the engine against its
	 * current scene rather than a scene that is passed in.
	 */
	public void createActor(int actorType) {
		try {
			Actor newActor = ActorFactory.createForPlayer(actorType);	// Create the player's actor of the requested type.
			newActor.level = level;										// Start with the same level as the building.
			newActor.setLocation(location.x, location.y, 0.0f);			// Place the actor at our location.

			Vector3D thisTarget = new Vector3D();						// Random spot near the building.
			thisTarget.x = (float) (location.x - newActor.visionSphere.sphereRadius / 2.0f + Math.random() * newActor.visionSphere.sphereRadius);
			thisTarget.y = (float) (location.y - newActor.visionSphere.sphereRadius / 2.0f + Math.random() * newActor.visionSphere.sphereRadius);
			newActor.moveTo(thisTarget);								// Move the new actor to the random spot near the building.
			
			newActor.createSound();										// Create the playing sound for this actor.

			if (newActor instanceof Worker) {							// If this was a worker, then set it's origin 
				((Worker) newActor).origin = this;						//		in the newly created workers logic.
			}
			Engine.instance.addGameObject(newActor, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));// And add the new actor into our scene so it gets rendered.
		} catch (Exception anE) {
			anE.printStackTrace();
		}
	}
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean result = false;
		try {
			boolean warriorCombat 	= false;			// Figure out if we have any warriors to play combat sounds for.
			boolean workerRepair 	= false;			// Figure out if we have any workers to play repair sounds for.
			Layer thisLayer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
			for(int gameObjectIndex = 0; gameObjectIndex < thisLayer.gameObjects.size(); gameObjectIndex++) {	// Go through all the selected actors: workers of our team 
				if ((thisLayer.gameObjects.get(gameObjectIndex) != this) &&								// repair this building, enemy warriors 
					(thisLayer.gameObjects.get(gameObjectIndex) instanceof Actor)) {					// attack or defend at it.
					Actor thisActor = (Actor) thisLayer.gameObjects.get(gameObjectIndex);
					if (thisActor.selected) {
						// Selected units of our own team that are not workers, and selected enemy
						// units that are not warriors, get no order.
						if (isSameTeam(thisActor)) {
							// Workers are sent only while the building is below maximum health. A
							// building at full health gives them nothing to do.
							if ((thisActor instanceof Worker) && (health < getMaximumHealth())) {
								((Worker) thisActor).setRepairBuilding(this);
								result 		= true;
								workerRepair = true;
							}
						} else if (thisActor instanceof Warrior) {
							// Medics and Clerics defend this spot instead of attacking it, and
							// they raise no combat sound.
							if ((thisActor instanceof Medic) || (thisActor instanceof Cleric)) {
								((Warrior) thisActor).setDefendLocation(location, true);
							} else {
								((Warrior) thisActor).setTarget(this);
								warriorCombat = true;
							}
							result = true;
						}
					}
				}
			}
			// Only one sound plays per tap, however many units were ordered, and combat takes
			// priority over repair.
			if (warriorCombat) {
				Engine.instance.soundManager.play(R.raw.hey, 1.0f, 1.0f, 1, 0, 1.0f);
			}
			if ((workerRepair) && (!warriorCombat)) {
				Engine.instance.soundManager.play(R.raw.hey_worker, 1.0f, 1.0f, 1, 0, 1.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Because of short-circuiting, super.onTouch runs only when no unit was given an order.
		return result || super.onTouch(event);
	}
	@Override
	public boolean onLongPress(MotionEvent event) {
		boolean result = false;
		try {
			// For a building that is not player controlled this returns false, and the press is
			// not passed on to super.
			if (playerControlled) {															// If player controlled...
				GameAction 	thisAction 		= new GameAction();							// Create our action.
				thisAction.action = GameAction.UPGRADE_BUILDING;						// Indicate this is configuration.
				thisAction.actionData.putString("building_id", id);						// Pass in our actor ID.
				thisAction.actionData.putInt("building_type", type);						// Pass in the actor type.
				// The building itself travels in the bundle, so it must stay Serializable.
				// Subclasses keep their sprites transient for this reason.
				thisAction.actionData.putSerializable("building_actor", this);				// Pass in the actor itself.
				Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMEACTION, thisAction);								// Pass this action to the UI.  
				result = true;
			}
		} catch (Exception anE) {
			anE.printStackTrace();
		}
		return result;
	}
}

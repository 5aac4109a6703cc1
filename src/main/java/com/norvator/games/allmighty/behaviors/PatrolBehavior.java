package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.warriors.Warrior;

/**
 * - only applies to actors in patrol mode (5)
 * - select random location and set as defend location
 */
public class PatrolBehavior extends Behavior {
    private static final long serialVersionUID = 7523254058432056594L;

    // pause between patrol moves (milliseconds)
    private static final long PATROL_PAUSE_INTERVAL = 1000 * 5;

    // the parent actor
    protected Warrior warriorActor = null;

    private long patrolTime = 0L;

    /**
     * The same vector is reused for every pick and passed to setDefendLocation.
     */
    private Vector3D workingDestination = new Vector3D();

    public PatrolBehavior(Actor actor) {
        super(actor);

        this.warriorActor = (Warrior) actor;
        patrolTime = System.currentTimeMillis();
    }

    public void update() {
        try {
            // Only the patrol mode patrols; patrolTime gates all other work.
            if (warriorActor.mode == Actor.ACTOR_MODE_PATROL && warriorActor.isDead() == false && System.currentTimeMillis() >= patrolTime) {
                // update defend location if needed (select random based off of vision range)
                if (warriorActor.defendLocation != null) {
                    // only changes defend location if at the defend location
                    if (warriorActor.boundingSphere.inSphere(warriorActor.defendLocation)) {
                        // overrides last user selected destination
                        warriorActor.userDirectedDestination = false;

                        // set new location (a few moments later)
                        if (System.currentTimeMillis() > patrolTime) {
                            createRandomDefendLocation(workingDestination, warriorActor.defendLocation);
                            warriorActor.setDefendLocation(workingDestination);
                            // Next check comes after the estimated travel time plus the 5 s pause.
                            // Example: 3000 ms travel gives a wait of 8000 ms.
                            patrolTime = System.currentTimeMillis() + warriorActor.timeToLocation(warriorActor.defendLocation) + PATROL_PAUSE_INTERVAL;
                        } else {
                            if (warriorActor.isMoving()) {
                                warriorActor.stopMovement();
                            }
                            patrolTime = System.currentTimeMillis() + PATROL_PAUSE_INTERVAL;
                        }
                    } else {
                        // update time
                        patrolTime = System.currentTimeMillis() + warriorActor.timeToLocation(warriorActor.defendLocation) + PATROL_PAUSE_INTERVAL;
                    }
                } else {
                    // The first patrol point is picked around the actor's current location.
                    createRandomDefendLocation(workingDestination, warriorActor.location);
                    warriorActor.setDefendLocation(workingDestination);
                    patrolTime = System.currentTimeMillis() + warriorActor.timeToLocation(warriorActor.defendLocation) + PATROL_PAUSE_INTERVAL;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks x and y within a quarter of the vision radius either side of reference; z is not
     * touched. Example: radius 200, reference x 100 gives x in [50, 150).
     */
    private void createRandomDefendLocation(Vector3D location, Vector3D reference) {
        location.x = (float) (reference.x - ((warriorActor.visionSphere.sphereRadius / 4.0f)) + (Math.random() * (warriorActor.visionSphere.sphereRadius / 2.0f)));
        location.y = (float) (reference.y - ((warriorActor.visionSphere.sphereRadius / 4.0f)) + (Math.random() * (warriorActor.visionSphere.sphereRadius / 2.0f)));
    }
}

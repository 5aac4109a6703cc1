package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.warriors.Warrior;

/**
 * - finds closest enemy unit and marks it as current target once it is within the vision sphere
 * - moves to target (and fires weapon(s))
 * - sets destination to target location (will be picked up by ActorMovementBehavior)
 */
public class WarriorBehavior extends Behavior {
    private static final long serialVersionUID = -8453064558006241862L;

    // pause before scanning again when no target is found (milliseconds)
    private static final long WARRIOR_PAUSE_INTERVAL = 1000 * 5;

    // weapon fire interval (in milliseconds) default = 2000
    public int weaponFireInterval = 2000;

    // the parent actor
    protected Warrior warriorActor = null;

    // time for next weapon fire
    private long lastWeaponFire = 0L;

    // used to perform an action occasionally
    private long warriorTime = 0L;

    public WarriorBehavior(Actor actor) {
        super(actor);

        try {
            // The actor must be a Warrior, otherwise warriorActor stays null.
            warriorActor = (Warrior) actor;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        try {
            // warriorTime throttles the whole update; each branch below pushes it to the next
            // useful moment.
            if (warriorActor.isDead() == false && System.currentTimeMillis() >= warriorTime) {
                // Subclasses change who is searched for and when through autoScanForTarget() and
                // findTarget().
                if (autoScanForTarget() && warriorActor.currentTarget == null) {
                    Actor target = findTarget();

                    if (target != null) {

                        if (warriorActor.visionSphere.inSphere(target.location)) {
                            warriorActor.setTarget(target);
                        } else {
                            // update time
                            warriorTime = System.currentTimeMillis() + warriorActor.timeToVisionSphere(target);

                            // revert to defending location
                            if (warriorActor.defendLocation == null) {
                                // An existing defend location is kept; only a missing one is set
                                // to the current position.
                                warriorActor.setDefendLocation(warriorActor.location);
                            }
                        }
                    } else {
                        // no target found ... revert to defending location
                        if (warriorActor.defendLocation == null) {
                            warriorActor.setDefendLocation(warriorActor.location);
                        }

                        // With no enemy at all, the next scan waits 5 s.
                        warriorTime = System.currentTimeMillis() + WARRIOR_PAUSE_INTERVAL;
                    }
                }

                if (warriorActor.currentTarget != null) {
                    // Subclasses decide when to drop the target: death here, full health for
                    // medics.
                    if (continueAttackingTarget()) {
                        // move to target and/or fire weapon
                        if (warriorActor.currentTarget.boundingSphere.inCollision(warriorActor.attackSphere)) {

                            if (warriorActor.isMoving()) {
                                // stop movement
                                warriorActor.stopMovement();
                            }

                            // face target and fire weapon
                            Vector3D.setOrientationTo(warriorActor.orientation, warriorActor.location, warriorActor.currentTarget.location);

                            // lastWeaponFire holds the next allowed fire time, not the last one.
                            // Example: interval 2000 and a shot at t allows the next at t + 2000.
                            if (System.currentTimeMillis() > lastWeaponFire) {
                                warriorActor.fireAt(warriorActor.currentTarget);
                                lastWeaponFire = System.currentTimeMillis() + weaponFireInterval;
                            }

                            // update time
                            warriorTime = System.currentTimeMillis() + weaponFireInterval / 20;
                        } else {
                            // move towards target
                            if (warriorActor.visionSphere.inSphere(warriorActor.currentTarget.location)) {
                                warriorActor.moveTo(warriorActor.currentTarget.location);

                                // update time (half way to attack sphere target)
                                warriorTime = System.currentTimeMillis() + (warriorActor.timeToAttackSphere(warriorActor.currentTarget) / 2L);
                            } else {
                                warriorActor.moveTo(warriorActor.currentTarget.location);

                                // update time (half way to vision sphere target)
                                warriorTime = System.currentTimeMillis() + (warriorActor.timeToVisionSphere(warriorActor.currentTarget) / 2L);
                            }
                        }
                    } else {
                        // The new search ignores autoScanForTarget() and leaves warriorTime
                        // unchanged. A target found out of vision resets the defend location even
                        // if one already exists.
                        warriorActor.currentTarget = null;

                        Actor target = findTarget();

                        if (target != null) {
                            if (warriorActor.visionSphere.inSphere(target.location)) {
                                warriorActor.setTarget(target);
                            } else {
                                // revert to defending location
                                warriorActor.setDefendLocation(warriorActor.location);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // lets warrior continue to attack without need to rescan for target
    protected boolean continueAttackingTarget() {
        return (warriorActor.currentTarget.isDead() == false);
    }

    // only auto-searches for target when AI controlled or not on a user directed destination
    protected boolean autoScanForTarget() {
        // AI units always scan; player units scan only when not heading to a user-directed
        // destination.
        return (warriorActor.aiControlled || !warriorActor.userDirectedDestination);
    }

    /**
     * Nearest living enemy of any kind, buildings included, or null. On equal distance the earlier
     * object in layer 1 is kept.
     */
    protected Actor findTarget() {
        Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
        Actor closestTarget = null;
        float distance = Float.MAX_VALUE;

        // find closest enemy unit (different team)
        for (int i = 0; i < layer.gameObjects.size(); i++) {
            if (layer.gameObjects.get(i) instanceof Actor) {
                Actor targetSearch = (Actor) layer.gameObjects.get(i);

                if (!targetSearch.isSameTeam(warriorActor) && !targetSearch.isDead()) {
                    float distanceCalc = Vector3D.distance(warriorActor.location, targetSearch.location);

                    if (closestTarget == null) {
                        closestTarget = targetSearch;
                        distance = distanceCalc;
                    } else {
                        if (distanceCalc < distance) {
                            closestTarget = targetSearch;
                            distance = distanceCalc;
                        }
                    }
                }
            }
        }

        return closestTarget;
    }
}

package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;

/**
 * - based on health ratio (when health ratio is below .75 (less than 75 percent) the building ceases offensive actions)
 * - fires at the closest enemy non-building actor within the attack sphere
 */
public class BuildingDefenseBehavior extends Behavior {
    private static final long serialVersionUID = -508280918454467070L;

    // defending when building >= 75% health
    private static final float HEALTH_DEFENSE_RATIO = 0.75f;

    // weapon fire interval (in milliseconds) default = 2000
    public int weaponFireInterval = 2000;

    // the parent building (actor)
    protected Building buildingActor = null;

    // target
    protected Actor target = null;

    // target times (to determine how often to check)
    private long lastWeaponFire = 0L;
    private long nextTargetCheck = 0L;

    /**
     * The actor must be a Building.
     */
    public BuildingDefenseBehavior(Actor actor) {
        super(actor);

        try {
            buildingActor = (Building) actor;
            // Starting at now delays the first shot by one weaponFireInterval.
            lastWeaponFire = System.currentTimeMillis();
            nextTargetCheck = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        try {
            // Example: maximum health 200 means the building defends only at 150 or more. It also
            // waits for the fire interval and for nextTargetCheck.
            if (!(buildingActor.health < (buildingActor.getMaximumHealth() * HEALTH_DEFENSE_RATIO)) && System.currentTimeMillis() >= lastWeaponFire + weaponFireInterval && System.currentTimeMillis() >= nextTargetCheck) {
                target = null;

                // Only layer 1 is scanned for targets.
                Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);

                // find closest enemy unit
                for (int i = 0; i < layer.gameObjects.size(); i++) {
                    GameObject gameObject = layer.gameObjects.get(i);

                    // Buildings are never chosen, so buildings do not fire at one another.
                    if (gameObject instanceof Actor && !(gameObject instanceof Building)) {
                        Actor targetSearch = (Actor) gameObject;

                        if (!targetSearch.isSameTeam(buildingActor) && !targetSearch.isDead()) {
                            if (target == null) {
                                target = targetSearch;
                            } else if (Vector3D.distance(buildingActor.location, target.location) > Vector3D.distance(buildingActor.location, targetSearch.location)) {
                                target = targetSearch;
                            }
                        }
                    }
                }

                // With no enemy found, nextTargetCheck is left unchanged, so the scan repeats on
                // every update.
                if (target != null) {
                    // fire at target if target is within attack sphere
                    if (buildingActor.attackSphere.inSphere(target.location)) {

                        buildingActor.fireAt(target);
                        lastWeaponFire = System.currentTimeMillis();
                        nextTargetCheck = System.currentTimeMillis();
                    } else {
                        // determine "time to next weapon fire" (calculate)
                        float distance = (Vector3D.distance(buildingActor.location, target.location) - buildingActor.attackSphere.sphereRadius);
                        float secondsFromBuilding = (distance / Math.max(target.speed, 1.0f));

                        nextTargetCheck = System.currentTimeMillis() + (long) (1000.0f * secondsFromBuilding);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

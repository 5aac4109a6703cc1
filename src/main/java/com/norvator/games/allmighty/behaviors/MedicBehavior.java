package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.warriors.Warrior;

/**
 * Only looks for damaged units and heals them
 *      - finds closest injured unit and marks as current target
 *      - moves to target (and heals)
 *      - sets destination to target location (will be picked up by ActorMovementBehavior)
 */
public class MedicBehavior extends WarriorBehavior {
    private static final long serialVersionUID = 8152469196249453922L;

    public MedicBehavior(Actor actor) {
        super(actor);
    }

    // keeps healing the target while it is still injured
    protected boolean continueAttackingTarget() {
        // Healing continues while the target is below maximum health; once full, WarriorBehavior
        // drops it and searches again.
        return (warriorActor.currentTarget.health < warriorActor.currentTarget.getMaximumHealth());
    }

    // always auto-searches for target
    protected boolean autoScanForTarget() {
        // Ignores aiControlled and userDirectedDestination, so a medic searches even while
        // following a user order.
        return true;
    }

    /**
     * Returns the nearest injured living teammate that is a Warrior, or null if none. On equal
     * distance the earlier one in layer 1 is kept.
     */
    protected Actor findTarget() {
        Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
        Actor closestTarget = null;
        float distance = Float.MAX_VALUE;

        // find closest injured unit (same team)
        for (int i = 0; i < layer.gameObjects.size(); i++) {
            if (layer.gameObjects.get(i) instanceof Actor) {
                Actor targetSearch = (Actor) layer.gameObjects.get(i);

                // only healing same team actors that are warriors
                if (warriorActor != targetSearch && targetSearch.isSameTeam(warriorActor) && !targetSearch.isDead() && targetSearch instanceof Warrior) {
                    // find only injured
                    if (targetSearch.health < targetSearch.getMaximumHealth()) {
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
        }

        return closestTarget;
    }
}

/*
 * Reuses WarriorBehavior's update loop but limits targets to buildings. findTarget scans the
 * playing layer and returns the nearest living building on another team, or null if there is none.
 * The inherited update then makes that building the current target only once it lies inside the
 * warrior's vision sphere; until then it waits and falls back to a defend location.
 */
package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;

/**
 * Similar to "warrior" unit, but only targets buildings
 *      - finds closest enemy building and marks as current target
 *      - sets destination to target location (will be picked up by ActorMovementBehavior)
 */
public class SiegeWarriorBehavior extends WarriorBehavior {
    private static final long serialVersionUID = -4486143123982409361L;

    public SiegeWarriorBehavior(Actor actor) {
        super(actor);
    }

    protected Actor findTarget() {
        Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
        Actor closestTarget = null;
        // Float.MAX_VALUE is only a starting value. The first match is taken outright through the
        // null check, so distance is replaced before any comparison is made.
        float distance = Float.MAX_VALUE;

        // find closest enemy building (different team)
        for (int i = 0; i < layer.gameObjects.size(); i++) {
            if (layer.gameObjects.get(i) instanceof Actor) {
                Actor targetSearch = (Actor) layer.gameObjects.get(i);

                // Non-building actors are skipped here even when they are enemies, so this warrior
                // ignores enemy units entirely.
                if (!targetSearch.isSameTeam(warriorActor) && !targetSearch.isDead() && targetSearch instanceof Building) {
                    float distanceCalc = Vector3D.distance(warriorActor.location, targetSearch.location);

                    if (closestTarget == null) {
                        closestTarget = targetSearch;
                        distance = distanceCalc;
                    } else {
                        // Strict less-than keeps the earlier object on a tie, so two buildings
                        // both 40 units away resolve to the one listed first in the layer.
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

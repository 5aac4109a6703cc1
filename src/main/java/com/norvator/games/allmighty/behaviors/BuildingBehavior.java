/*
 * Runs each frame for a building actor. It adds health in steps of 15 until the building first
 * reaches its maximum, and reports level or health changes of player-owned buildings to the game
 * server. It also picks one of eight frames from the health ratio and removes the actor from the
 * scene when the actor asks for it. The actorReachedFullHealth latch makes regeneration a one-time
 * build-up, so damage taken after that point is not restored here.
 */
package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;

public class BuildingBehavior extends Behavior {
    private static final long serialVersionUID = 8207734103492520120L;

    public static final int BUILDING_HEALTH_INCREMENT = 15;

    private static final int BUILDING_FIRST_FRAME_INDEX = 0;
    private static final int BUILDING_SECOND_FRAME_INDEX = 1;
    private static final int BUILDING_THIRD_FRAME_INDEX = 2;
    private static final int BUILDING_FOURTH_FRAME_INDEX = 3;
    private static final int BUILDING_FIFTH_FRAME_INDEX = 4;
    private static final int BUILDING_SIXTH_FRAME_INDEX = 5;
    private static final int BUILDING_SEVENTH_FRAME_INDEX = 6;
    private static final int BUILDING_FINAL_FRAME_INDEX = 7;

    protected Actor actor = null;

    private boolean actorReachedFullHealth = false;
    private int lastBuildingHealth = 0;
    private int lastBuildingLevel = 0;

    public BuildingBehavior(Actor actor) {
        super(actor);

        this.actor = actor;
    }

    public void update() {
        try {
            // Health is added only after the actor's action interval has passed since its last
            // action, and only for player- or AI-controlled buildings. For example, with
            // lastActionTime 5000 and an interval of 1000, nothing is added before time 6001.
            if (actorReachedFullHealth == false && (actor.health < actor.getMaximumHealth()) && (actor.lastActionTime + actor.actionInterval < System.currentTimeMillis()) && (actor.playerControlled || actor.aiControlled)) {
                actor.incrementHealth(BUILDING_HEALTH_INCREMENT);
            }

            // update game server with building updates (Level/Health)
            if (actor.level != lastBuildingLevel || actor.health != lastBuildingHealth) {
                lastBuildingLevel = actor.level;
                lastBuildingHealth = actor.health;

                if (actor.playerControlled) {
                    // add this user owned building to the game server
                    GameControl.instance.networkUpdateActor(actor.id, actor.type, actor.location, actor.location, actor.level, actor.health);
                }
            }

            if (actor.health >= actor.getMaximumHealth()) {
                actorReachedFullHealth = true;
            }

            // frame based on health ratio
            float healthRatio = (actor.health / (float) actor.ACTOR_HEALTH_MAXIMUM);

            // The ranges are quarters up to 1.0 and then tenths up to 1.3, with no gaps or
            // overlaps, so exactly one setFrame call runs on each update.
            if (healthRatio < 0.25f) {
                actor.setFrame(BUILDING_FIRST_FRAME_INDEX);
            }

            if (healthRatio >= 0.25f && healthRatio < 0.5f) {
                actor.setFrame(BUILDING_SECOND_FRAME_INDEX);
            }

            if (healthRatio >= 0.5f && healthRatio < 0.75f) {
                actor.setFrame(BUILDING_THIRD_FRAME_INDEX);
            }

            if (healthRatio >= 0.75f && healthRatio < 1.0f) {
                actor.setFrame(BUILDING_FOURTH_FRAME_INDEX);
            }

            if (healthRatio >= 1.0f && healthRatio < 1.1f) {
                actor.setFrame(BUILDING_FIFTH_FRAME_INDEX);
            }

            if (healthRatio >= 1.1f && healthRatio < 1.2) {
                actor.setFrame(BUILDING_SIXTH_FRAME_INDEX);
            }

            if (healthRatio >= 1.2f && healthRatio < 1.3f) {
                actor.setFrame(BUILDING_SEVENTH_FRAME_INDEX);
            }

            if (healthRatio >= 1.3f) {
                actor.setFrame(BUILDING_FINAL_FRAME_INDEX);
            }

            // remove actor from scene if required
            if (actor.removeFromScene()) {
                Engine.instance.removeGameObject(actor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

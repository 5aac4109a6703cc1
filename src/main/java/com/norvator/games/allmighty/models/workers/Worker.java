/*
 * A Worker is an Actor that either gathers a resource type or repairs a building, chosen by the
 * inherited mode field. setGatherResources and setRepairBuilding switch the mode and its target,
 * then reset a behavior or move the actor. startWorking resets every work and repair behavior.
 * repair is the per-call step that heals a building and plays a random tool sound. The
 * contribution getters scale fixed per-level rates by level, giving a food upkeep and nothing
 * else.
 */
package com.norvator.games.allmighty.models.workers;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.WorkerBehavior;
import com.norvator.games.allmighty.behaviors.WorkerRepairBehavior;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;

public class Worker extends Actor {

    public static final int WORKER_MODE_WORK = 1;
    public static final int WORKER_MODE_REPAIR = 2;
    /**
     * Depth at which subclasses such as Farmer place their sprite quad.
     */
    public static final float WORKER_ZPOS = .025f;
    public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
    public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
    public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
    /**
     * Multiplied by level in the getters, so a level 2 worker contributes -2 food; the other
     * contribution rates are zero.
     */
    public static final int FOOD_CONTRIBUTION_PER_LEVEL = -1;
    public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
    public static final int MONEY_COST_PER_LEVEL = 25;
    public static final int EDUCATION_COST_PER_LEVEL = 0;
    public static final int MATERIAL_COST_PER_LEVEL = 0;
    private static final long serialVersionUID = 5905283630773051134L;
    public int resourceAmount = 0;
    /**
     * Background type to gather, set by setGatherResources; returnType is the actor type to bring
     * it back to, which subclasses set.
     */
    public int resourceType = 0;
    public int returnType = 0;
    public Building origin = null;
    public Building repairBuilding = null;

    @Override
    public int getEducationContribution() {
        return Worker.EDUCATION_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getFoodContribution() {
        return Worker.FOOD_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getHealthContribution() {
        return Worker.HEALTH_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getMaterialContribution() {
        return Worker.MATERIAL_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getMoneyContribution() {
        return Worker.MONEY_CONTRIBUTION_PER_LEVEL * level;
    }

    public void setRepairBuilding(Building building) {
        try {
            // Mode and target are assigned before moveTo, so with a null building they stay set to
            // repair and null after the exception is printed.
            mode = Worker.WORKER_MODE_REPAIR;
            repairBuilding = building;
            moveTo(building.location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGatherResources(int resourceType) {
        try {
            mode = Worker.WORKER_MODE_WORK;
            this.resourceType = resourceType;
            // Clearing repairBuilding drops any repair target; only the first WorkerBehavior in
            // the list is reset, unlike startWorking, which resets every match.
            repairBuilding = null;
            for (int i = 0; i < behaviors.size(); i++) {
                if (behaviors.get(i) instanceof WorkerBehavior) {
                    behaviors.get(i).reset();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startWorking() {
        try {
            // Reset the work and repair behaviors.
            for (int i = 0; i < behaviors.size(); i++) {
                if (behaviors.get(i) instanceof WorkerBehavior || behaviors.get(i) instanceof WorkerRepairBehavior) {
                    behaviors.get(i).reset();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void repair(Building building) {
        try {
            // Each call adds 15 health per level, so a level 3 worker adds 45, whether or not a
            // sound plays.
            building.incrementHealth(15 * level);
            // Math.random is below 1, so modifer is 0, 1 or 2, and each case picks one of three
            // tool sounds.
            int modifer = (int) (Math.random() * 3);
            int sound = R.raw.woodsaw;
            switch (modifer) {
                case 0:
                    sound = R.raw.hammer_1;
                    break;
                case 1:
                    sound = R.raw.hammering_forge;
                    break;
                case 2:
                    sound = R.raw.anvil_strike;
                    break;
            }
            // Only player-controlled workers are heard repairing.
            if (playerControlled) {
                Engine.instance.soundManager.play(sound, 1f, 1f, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dyingSound() {
        // The flag limits the sound to one play; it stays false if play throws, so the next call
        // tries again.
        if (!playedDyingSound) {
            try {
                double modifer = Math.random();

                // Bands of .14 pick the sound, except the top band above .84; for example .75
                // plays zombie_in_pain, and .14 or below plays flesh_wound.
                if (modifer > .84) {
                    Engine.instance.soundManager.play(R.raw.dying, 1f, 1f, 1, 0, 1f);
                } else if (modifer > .70) {
                    Engine.instance.soundManager.play(R.raw.zombie_in_pain, 1f, 1f, 1, 0, 1f);
                } else if (modifer > .56) {
                    Engine.instance.soundManager.play(R.raw.zombie_long_death, 1f, 1f, 1, 0, 1f);
                } else if (modifer > .42) {
                    Engine.instance.soundManager.play(R.raw.pain, 1f, 1f, 1, 0, 1f);
                } else if (modifer > .28) {
                    Engine.instance.soundManager.play(R.raw.scratch, 1f, 1f, 1, 0, 1f);
                } else if (modifer > .14) {
                    Engine.instance.soundManager.play(R.raw.too_young, 1f, 1f, 1, 0, 1f);
                } else {
                    Engine.instance.soundManager.play(R.raw.flesh_wound, 1f, 1f, 1, 0, 1f);
                }

                playedDyingSound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

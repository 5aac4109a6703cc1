/*
 * Every 30 seconds, adds the actor's education, food, health, material and money contributions to
 * the shared game score held by GameControl.
 */
package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;

public class ScoreContributionBehavior extends Behavior {
    private static final long serialVersionUID = 3592447195952261983L;

    /**
     * Milliseconds between payouts; 30000 gives two payouts per minute of wall-clock time.
     */
    private static final int CONTRIBUTION_ACTION_INTERVAL = 30000;

    private long lastContributionActionTime = 0;
    private Actor actor = null;

    public ScoreContributionBehavior(Actor actor) {
        super(actor);

        this.actor = actor;
        // Starting the clock at construction puts the first payout 30 seconds after the actor is
        // created, not at its first update.
        lastContributionActionTime = System.currentTimeMillis();
    }

    public void update() {
        try {
            if (System.currentTimeMillis() >= lastContributionActionTime + CONTRIBUTION_ACTION_INTERVAL) {
                GameControl.instance.gameScore.incrementEducation(actor.getEducationContribution());
                GameControl.instance.gameScore.incrementFood(actor.getFoodContribution());
                GameControl.instance.gameScore.incrementHealth(actor.getHealthContribution());
                GameControl.instance.gameScore.incrementMaterial(actor.getMaterialContribution());
                GameControl.instance.gameScore.incrementMoney(actor.getMoneyContribution());

                // The timer restarts from the moment of the payout, not from the missed deadline,
                // so a late update pushes back every later payout. For example, a payout at 30250
                // ms moves the next one to 60250 ms.
                lastContributionActionTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

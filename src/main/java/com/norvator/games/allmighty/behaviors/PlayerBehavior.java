/*
 * On each update, checks whether its actor should leave the scene. If so, it removes the actor
 * from the playing layer, and for a player-controlled actor it sends the last id, type, location,
 * destination, level and health to the game server.
 */
package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;

public class PlayerBehavior extends Behavior {
    private static final long serialVersionUID = 6913495427027200005L;

    // the parent actor
    protected Actor actor = null;

    public PlayerBehavior(Actor actor) {
        super(actor);

        this.actor = actor;
    }

    public void update() {
        try {
            // remove actor from scene if required
            if (actor.removeFromScene()) {
                Engine.instance.removeGameObject(actor, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));

                if (actor.playerControlled) {
                    // send this user owned actor's final state to the game server
                    GameControl.instance.networkUpdateActor(actor.id, actor.type, actor.location, actor.destinationVector, actor.level, actor.health);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

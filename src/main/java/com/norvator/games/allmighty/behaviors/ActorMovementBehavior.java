package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.models.Actor;

/**
 * Done on a per frame basis (maintaining movement)
 */
public class ActorMovementBehavior extends Behavior {
    private static final long serialVersionUID = 1469260831019102865L;

    // the parent actor
    protected Actor actor = null;

    // distance lerp
    private float lerp = 0.0f;
    private float distance = 0.0f;
    private float pixelAmount = 0.0f;

    // used to determine when to alternate frames for an actor using images
    private Vector3D lastStep = new Vector3D();

    public ActorMovementBehavior(Actor actor) {
        super(actor);

        this.actor = actor;
        lastStep.setAll(actor.location);
    }

    /**
     * Moves the actor one frame along startingVector to destinationVector. Frames over 1000 ms are
     * skipped, movement ends once lerp passes 1, and nothing moves when the reset distance is
     * within the bounding radius minus the damage radius (floored at 0).
     */
    public void update() {
        try {
            if ((Engine.instance.frameTime <= 1000) && !(distance <= Math.max(actor.boundingSphere.sphereRadius - actor.damageSphere.sphereRadius, 0.0f)) && !(lerp > 1.0f)) {

                // unit distance per frame (pixels)
                pixelAmount = actor.speed * ((float) actor.health / actor.getMaximumHealth()) * (Engine.instance.frameTime / 1000.0f);

                // this is how many pixels by frame is needed before we go to the next frame (animation step)
                if (Vector3D.distance(lastStep, actor.location) > (actor.speed / 4.0f)) {

                    lastStep.setAll(actor.location);
                    // Alternates frames 0 and 1 each time the actor covers a quarter of its speed.
                    actor.setFrame((actor.currentFrameIndex + 1) % 2);

                }

                // distance lerp
                lerp += pixelAmount / distance;

                // update location (in 3d space)
                Vector3D.linearInterpolate(actor.location, actor.startingVector, actor.destinationVector, lerp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call after a new destination is set; distance is measured from the current location and held
     * until the next reset.
     */
    public void reset() {
        try {
            lerp = 0.0f;
            distance = Vector3D.distance(actor.location, actor.destinationVector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

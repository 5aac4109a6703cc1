/*
 * Holds a view position, a look-at point and an up vector, plus near and far distances, screen
 * size and a 2D flag. It also eases the position and look-at toward targets. movePosition and
 * moveLookAt only record a target and a rate. Each update call then calls linearInterpolate on
 * each vector until it is within 0.1 of its target. Both move methods write the same rate field,
 * so the most recent call's rate applies to both vectors.
 */
package com.norvator.gameengine.android.core.rendering;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;

public class Camera implements Serializable {

    private static final long serialVersionUID = 4438574823378791353L;
    public Vector3D position;
    public Vector3D lookAt;
    public Vector3D top;

    public float    near;
    public float    far;

    public float    screenHeight;
    public float    screenWidth;

    public boolean is2dMode;

    private Vector3D posDestination;
    private Vector3D lookDestination;
    private float    rate;

    public Camera() {
        position = new Vector3D();
        lookAt = new Vector3D();
        top = new Vector3D();

        near = 0.5f;
        far = 100.0f;

        screenHeight = 0.0f;
        screenWidth = 0.0f;

        // The targets start at the origin and rate starts at 0 until a move method sets them.
        posDestination = new Vector3D();
        lookDestination = new Vector3D();

        is2dMode = true;

        defaults();
    }

    private void defaults() {
        position.x = 0f;
        position.y = 0f;
        position.z = 0f;

        top.x = 0f;
        top.y = 1f;
        top.z = 0f;

        lookAt.x = 0f;
        lookAt.y = 0f;
        lookAt.z = -1f;
    }

    /**
     * The angle is in radians, as Math.tan expects. The look-at height becomes the depth gap times
     * the slope, measured from position.y. With the defaults and d = π/4, this gives (0 - (-1)) ×
     * 1 + 0 = 1.
     */
    public void pitch(double d) {
        double slope = Math.tan(d);

        lookAt.y = (float) (((position.z - lookAt.z) * slope)) + position.y;
    }

    public void update() {
        try {
            // The 0.1 threshold stops easing once the vector is close enough, so update does no
            // further work near the target.
            if (Vector3D.distance(position, posDestination) > 0.1f) {
                position.linearInterpolate(posDestination, rate);
            }
            if (Vector3D.distance(lookAt, lookDestination) > 0.1f) {
                lookAt.linearInterpolate(lookDestination, rate);
            }
        }
        catch (Exception ex) {
            // A failure is printed and swallowed so the frame loop continues.
            ex.printStackTrace();
        }
    }

    public void movePosition(Vector3D destination, float rate) {
        posDestination.setAll(destination);
        this.rate = rate;
    }

    public void movePosition(Vector3D destination) {
        // A rate of 1.0 is passed as the default for a one-argument move.
        movePosition(destination, 1.0f);
    }

    public void moveLookAt(Vector3D destination, float rate) {
        lookDestination.setAll(destination);
        this.rate = rate;
    }

    public void moveLookAt(Vector3D destination) {
        moveLookAt(destination, 1.0f);
    }
}

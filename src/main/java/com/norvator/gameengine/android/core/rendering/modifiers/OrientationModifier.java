/*
 * Rotates the modelview matrix by the negated orientation angles, in degrees, about x, then y,
 * then z before drawing. postDraw applies the positive angles in the reverse order z, y, x. That
 * exactly inverts the earlier rotation and returns the matrix to its prior state.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;

public class OrientationModifier extends Modifier {

    private static final long serialVersionUID = 3299346960080577653L;

    public Vector3D           orientation      = new Vector3D();

    public OrientationModifier() {
    }

    @Override
    public void preDraw() {
        Engine.instance.gl10.glRotatef(-orientation.x, 1.0f, 0.0f, 0.0f);
        Engine.instance.gl10.glRotatef(-orientation.y, 0.0f, 1.0f, 0.0f);
        Engine.instance.gl10.glRotatef(-orientation.z, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public void postDraw() {
        // The order must mirror preDraw because rotations don't commute. Changing orientation
        // between the two calls would leave the matrix rotated.
        Engine.instance.gl10.glRotatef(orientation.z, 0.0f, 0.0f, 1.0f);
        Engine.instance.gl10.glRotatef(orientation.y, 0.0f, 1.0f, 0.0f);
        Engine.instance.gl10.glRotatef(orientation.x, 1.0f, 0.0f, 0.0f);
    }
}

/*
 * Shifts a mesh to its world position. preDraw translates the modelview matrix by worldCoordinate
 * and postDraw translates by the negation. For example, (2, 0, -5) is undone by (-2, 0, 5). The
 * vector must not change between the two calls, or the matrix stays offset.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;

public class WorldCoordinateModifier extends Modifier {

    private static final long serialVersionUID = 6065574127958909795L;

    public Vector3D           worldCoordinate  = new Vector3D();

    public WorldCoordinateModifier() {

    }

    @Override
    public void preDraw() {
        Engine.instance.gl10.glTranslatef(worldCoordinate.x, worldCoordinate.y, worldCoordinate.z);
    }

    @Override
    public void postDraw() {
        Engine.instance.gl10.glTranslatef(-worldCoordinate.x, -worldCoordinate.y, -worldCoordinate.z);
    }
}

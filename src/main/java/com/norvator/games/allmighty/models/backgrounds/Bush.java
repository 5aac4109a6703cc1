/*
 * Collision-only bush: it has a no-draw mesh, is flagged as having no drawing, and uses a radius
 * of 50.
 */
package com.norvator.games.allmighty.models.backgrounds;

import com.norvator.games.allmighty.rendering.NoDrawMesh;

public class Bush extends Background {
	private static final long serialVersionUID = -8734122649463039363L;

	public Bush() {
		drawing = new NoDrawMesh();
		hasDrawing = false;
		boundingSphere.sphereRadius = 50f;
		type = Background.BACKGROUND_TYPE_BUSH;
	}
}

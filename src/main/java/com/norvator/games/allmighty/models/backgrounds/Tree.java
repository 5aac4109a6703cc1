/*
 * Collision-only tree: it has a no-draw mesh, is flagged as having no drawing, and uses a radius
 * of 75.
 */
package com.norvator.games.allmighty.models.backgrounds;

import com.norvator.games.allmighty.rendering.NoDrawMesh;

public class Tree extends Background{
	private static final long serialVersionUID = 462144414774550810L;

	public Tree() {
		drawing = new NoDrawMesh();
		hasDrawing = false;
		boundingSphere.sphereRadius = 75f;
		type = Background.BACKGROUND_TYPE_TREE;
	}
}

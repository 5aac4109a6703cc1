/*
 * Mesh whose draw is overridden to do nothing, so it never renders.
 */
package com.norvator.games.allmighty.rendering;

import com.norvator.gameengine.android.core.rendering.components.Mesh;

public class NoDrawMesh extends Mesh
{
    private static final long serialVersionUID = -3222934079711392904L;

	@Override
	public void draw()
	{
		//Do NOT Draw!
	}
}

/*
 * Sets the GL point size before drawing; postDraw leaves it unchanged, so the size stays in effect
 * for later draws until something else sets it.
 */
package com.norvator.games.allmighty.rendering;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.Modifier;

/**
 * Point size modifier sets the GL point size before drawing.
 */
public class PointSizeModifier extends Modifier
{
	public float size = 1;
	
    private static final long serialVersionUID = -1993392692997917068L;

	public PointSizeModifier(float pointSize)
	{
		this.size = pointSize;
	}
	
	@Override
	public void postDraw()
	{
		
	}
	
	@Override
	public void preDraw()
	{
		Engine.instance.gl10.glPointSize(this.size);
	}
}

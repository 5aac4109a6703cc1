/*
 * Passes runnables to the GLSurfaceView's queueEvent, so Engine's gesture and scene-swap work runs
 * on the rendering thread.
 */
package com.norvator.gameengine.android.core;

import android.opengl.GLSurfaceView;

class CommandQueuer {
	private GLSurfaceView drawingSurface = null;
	
	public CommandQueuer(GLSurfaceView surfaceView)
	{
		drawingSurface = surfaceView;
	}
	
	public void queue(Runnable runnable)
	{
		try
		{
			// With no surface, the runnable is silently dropped.
			if (drawingSurface != null)
				drawingSurface.queueEvent(runnable);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}

package com.norvator.gameengine.android.core.ui;

import android.opengl.GLSurfaceView;

import com.norvator.gameengine.android.core.Engine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Runs on the GL thread: updates, then draws, then sleeps to cap the frame rate.
 */
public class GameRenderer implements GLSurfaceView.Renderer
{
	
	// Fields ==========================================================================================================
	
	private static final long NANOSECONDS_PER_MILLISECOND = 1000000;
	private static final long MILLISECONDS_PER_SECOND = 1000;
	
	private long lastFrameTime = 0;
	private long frameSleepTime = 0;
	private long frames = 0;
	private long frameFPSStartTime = 0;
	private long frameUpdateTime = 0;
	private long frameUpdateStartTime = 0;
	private long frameDrawTime = 0;
	private long frameDrawStartTime = 0;
	private long timePerFrame = 0;
	private long outOfDrawFrameTime = 0;
	private long outOfDrawFrameStartTime = 0;
	
	
	// Implement Renderer ==============================================================================================
	
	@Override
	public void onDrawFrame(GL10 gl10)
	{
		// update frames rendered
		frames++;
		
		if(outOfDrawFrameStartTime > 0)
			outOfDrawFrameTime += (System.nanoTime() - outOfDrawFrameStartTime);
		
		try
		{
			// update game
			frameUpdateStartTime = System.nanoTime();
			Engine.instance.update();
			frameUpdateTime += (System.nanoTime() - frameUpdateStartTime);
			
			// draw game
			frameDrawStartTime = System.nanoTime();
			Engine.instance.draw();
			frameDrawTime += (System.nanoTime() - frameDrawStartTime);
			
			// calculate frame time in milliseconds
			Engine.instance.frameTime = (System.nanoTime() - lastFrameTime) / NANOSECONDS_PER_MILLISECOND;
			// frameTime is measured from just after the previous draw, so it includes the previous
			// sleep. lastFrameTime starts at 0, which makes the first frameTime very large.
			lastFrameTime = System.nanoTime();
			
			// Check to see if we need to sleep thread: the frame's own work, from its update on,
			// is what the sleep tops up to timePerFrame
			frameSleepTime = timePerFrame - (System.nanoTime() - frameUpdateStartTime) / NANOSECONDS_PER_MILLISECOND;
			
			try
			{
				// A frame over budget gives a negative value, so there is no sleep. timePerFrame
				// stays 0 until onSurfaceChanged, so there is no sleep before that either.
				if (frameSleepTime > 0)
					Thread.sleep(frameSleepTime);
			}
			catch (InterruptedException e)
			{
				// an interrupted sleep is ignored
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height)
	{
		// Integer division: fps 60 gives 16 ms. An fps of 0 throws; the exception is printed and
		// timePerFrame keeps its last value.
		try
		{
			// set reference to engine
			this.setEngineGLReference(gl10);

			// store surface changes
			Engine.instance.scene.camera.screenWidth = width;
			Engine.instance.scene.camera.screenHeight = height;
			
			// make event available to game developer
			Engine.instance.gameEventOnRenderChange(width, height);
			
			// calculate milliseconds per rendered frame
			// for example 30 fps = 33 ms, 60 fps = 16 ms
			timePerFrame = MILLISECONDS_PER_SECOND / Engine.instance.fps;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * GLSurfaceView calls this whenever a context is created, so the GL reference is refreshed
	 * here and again in onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config)
	{
		try
		{
			// set reference to engine
			this.setEngineGLReference(gl10);
			
			// make event available to game developer
			Engine.instance.gameEventOnRenderInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	// Private Methods =================================================================================================
	
	private void setEngineGLReference(GL10 gl10)
	{
		try
		{
			// set reference to engine
			Engine.instance.gl10 = gl10;

			// Cast interface as GL11 and store reference
			if (gl10 instanceof GL11)
			{
				// gl11 is set only when supported, and supportsGL11 is never set back to false
				// here.
				Engine.instance.gl11 = (GL11)gl10;
				Engine.instance.supportsGL11 = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}

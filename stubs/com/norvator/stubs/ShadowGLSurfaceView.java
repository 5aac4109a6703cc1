// A stand-in for the device's GL host under Robolectric, not the real thing. GLSurfaceView keeps its
// own code for setRenderer, queueEvent, onPause, onResume and detaching; ShadowGLThread replaces only
// the EGL loop of its render thread, drawing through StubGL.
package com.norvator.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Replaces Robolectric's shadow, whose onPause and onResume do nothing, so that they hold and
 * release the render thread as on a device. It extends that shadow to keep its bookkeeping: its
 * resetter stops every render thread when a test ends.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView
{

	// Fields ==========================================================================================================

	private static final long FRAME_TIMEOUT = 10000;

	private static final Object frameLock = new Object();
	private static long framesDrawn = 0;

	@RealObject
	private GLSurfaceView realView;


	// Implementation ==================================================================================================

	/**
	 * Returns once the render thread is paused: no frames and no queued events run until onResume.
	 */
	@Override
	@Implementation
	protected void onPause()
	{
		reflector(GLSurfaceViewReflector.class, realView).onPause();
	}

	@Override
	@Implementation
	protected void onResume()
	{
		reflector(GLSurfaceViewReflector.class, realView).onResume();
	}


	// Public Methods ==================================================================================================

	/**
	 * Waits until the render threads have drawn count whole frames after this call, so events queued
	 * before the call have run. Returns false after ten seconds without them (e.g. while paused).
	 */
	public static boolean awaitFrames(int count)
	{
		synchronized (frameLock)
		{
			// The frame being drawn now may have started before the call, so it does not count.
			long target = framesDrawn + count + 1;
			long end = System.currentTimeMillis() + FRAME_TIMEOUT;

			try
			{
				while (framesDrawn < target)
				{
					long left = end - System.currentTimeMillis();

					if (left <= 0)
						return(false);

					frameLock.wait(left);
				}
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return(false);
			}

			return(true);
		}
	}


	// Package Methods =================================================================================================

	static void frameDrawn()
	{
		synchronized (frameLock)
		{
			framesDrawn++;
			frameLock.notifyAll();
		}
	}


	// Reflectors ======================================================================================================

	@ForType(GLSurfaceView.class)
	interface GLSurfaceViewReflector
	{
		@Direct
		void onPause();

		@Direct
		void onResume();
	}

}

// A stand-in for the device's GL render thread under Robolectric, not the real thing: there is no
// EGL, so the loop draws through StubGL and takes the view's size as the surface size.
package com.norvator.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Shadows GLSurfaceView's GLThread, which setRenderer starts. Its loop calls onSurfaceCreated,
 * onSurfaceChanged and then onDrawFrame again and again, running the queued events in order before
 * each frame. It keeps the thread's own flags, so GLSurfaceView's onPause, onResume and
 * requestExitAndWait (on detach and at the end of a test) work as on a device.
 */
@Implements(className = "android.opengl.GLSurfaceView$GLThread", isInAndroidSdk = false)
public class ShadowGLThread
{

	// Fields ==========================================================================================================

	/**
	 * Surface size used while the view has none yet (not laid out): a landscape phone.
	 */
	private static final int DEFAULT_WIDTH = 800;
	private static final int DEFAULT_HEIGHT = 480;

	@RealObject
	private Thread realThread;


	// Implementation ==================================================================================================

	/**
	 * Render threads are daemons, so a forgotten one never keeps the JVM alive.
	 */
	@Filter(order = Filter.Order.AFTER)
	protected void __constructor__(WeakReference<GLSurfaceView> viewReference)
	{
		realThread.setDaemon(true);
	}

	/**
	 * The loop; it returns when the thread is asked to exit or the view is gone. While paused it
	 * waits and runs neither frames nor events (a device's GLThread would still run events). As on a
	 * device, pausing drops the GL context unless the view preserves it, so onSurfaceCreated runs
	 * again after onResume. Exceptions are printed.
	 */
	@Implementation
	protected void guardedRun() throws InterruptedException
	{
		GLThreadReflector thread = reflector(GLThreadReflector.class, realThread);
		Object lock = reflector(GLSurfaceViewReflector.class).getThreadManager();
		GL10 gl = null;
		int width = 0;
		int height = 0;

		while (true)
		{
			Runnable event = null;

			synchronized (lock)
			{
				while (true)
				{
					GLSurfaceView view = thread.getView().get();

					if (thread.getShouldExit() || view == null)
						return;

					if (thread.getPaused() != thread.getRequestPaused())
					{
						thread.setPaused(thread.getRequestPaused());
						lock.notifyAll();

						if (thread.getPaused() && !view.getPreserveEGLContextOnPause())
							gl = null;
					}

					if (!thread.getPaused())
						break;

					lock.wait();
				}

				if (!thread.getEventQueue().isEmpty())
					event = thread.getEventQueue().remove(0);
			}

			if (event != null)
			{
				try
				{
					event.run();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}

				continue;
			}

			GLSurfaceView view = thread.getView().get();

			if (view == null)
				return;

			// As on a device, the surface exists only once the view is in a window, after the
			// activity's onCreate: no frame runs before then.
			if (!view.isAttachedToWindow())
			{
				Thread.sleep(1);
				continue;
			}

			try
			{
				GLSurfaceView.Renderer renderer = reflector(GLSurfaceViewReflector.class, view).getRenderer();

				if (gl == null)
				{
					gl = StubGL.create();
					width = 0;
					height = 0;
					renderer.onSurfaceCreated(gl, null);
				}

				int viewWidth = view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
				int viewHeight = view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;

				if (viewWidth != width || viewHeight != height)
				{
					width = viewWidth;
					height = viewHeight;
					renderer.onSurfaceChanged(gl, width, height);
				}

				renderer.onDrawFrame(gl);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}

			ShadowGLSurfaceView.frameDrawn();
			Thread.yield();
		}
	}


	// Reflectors ======================================================================================================

	@ForType(className = "android.opengl.GLSurfaceView$GLThread")
	interface GLThreadReflector
	{
		@Accessor("mShouldExit")
		boolean getShouldExit();

		@Accessor("mRequestPaused")
		boolean getRequestPaused();

		@Accessor("mPaused")
		boolean getPaused();

		@Accessor("mPaused")
		void setPaused(boolean paused);

		@Accessor("mEventQueue")
		ArrayList<Runnable> getEventQueue();

		@Accessor("mGLSurfaceViewWeakRef")
		WeakReference<GLSurfaceView> getView();
	}

	@ForType(GLSurfaceView.class)
	interface GLSurfaceViewReflector
	{
		@Static
		@Accessor("sGLThreadManager")
		Object getThreadManager();

		@Accessor("mRenderer")
		GLSurfaceView.Renderer getRenderer();
	}

}

package com.norvator.gameengine.android.core.ui;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.R;
import com.norvator.gameengine.android.core.UserGestureListener;

/**
 * Base game activity; subclasses supply the layout through getLayout and handle cross-thread
 * messages in onMessage.
 */
public class GameActivity extends Activity
{

	// Fields ==========================================================================================================

	public Handler messageHandler = null;
	protected GLSurfaceView gameDrawingSurface = null;
	private GameRenderer renderer = null;
	private GestureDetector gestureDetector = null;
	private UserGestureListener userGestureListener = null;


	// GameActivity ========================================================================================

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// On an exception onCreate still returns, and fields may stay null; later handlers catch
		// and print the resulting errors.
		try
		{
			//	load the interface
			this.setContentView(getLayout());

			// create listeners
			userGestureListener = new UserGestureListener();
			gestureDetector = new GestureDetector(userGestureListener);

			// set the render interface
			renderer = new GameRenderer();
			// getSurfaceView looks the view up in the loaded layout, so setContentView must run
			// first.
			getSurfaceView().setRenderer(renderer);

			// setup message handler
			// to handle any user defined messages sent from other threads
			messageHandler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					// Runs on the thread that created the handler, which is the UI thread here.
					onMessage(message);
				}
			};

			// create engine instance
			Engine.resetInstance();
			// The engine is reset each time the activity is created, then initialised with this
			// activity.
			Engine.instance.init(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An up event the detector did not consume goes to onUp. The method returns false unless the
	 * detector consumed the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// let the gesture detector handle the event first
			if(gestureDetector.onTouchEvent(event))
				return(true);

			// check onUp event
			if(event.getAction() == MotionEvent.ACTION_UP)
				userGestureListener.onUp(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return(false);
	}

	/**
	 * The game hears the pause before the GL surface pauses its render thread.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		try
		{
			// send game event
			Engine.instance.gameEventOnPause();

			// forward onPause to surface
			if (gameDrawingSurface != null)
				gameDrawingSurface.onPause();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		try
		{
			// send game event
			Engine.instance.gameEventOnResume();

			// forward onResume to surface
			if (gameDrawingSurface != null)
				gameDrawingSurface.onResume();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		try
		{
			// send game event
			Engine.instance.gameEventOnStart();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stopping sends the shutdown event, and onStart sends the start event again if the activity
	 * comes back.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();

		try
		{
			// send game event
			Engine.instance.gameEventOnShutDown();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	// Public Methods ==================================================================================================

	public void onMessage(Message message)
	{
	}

	public int getLayout()
	{
		return(R.layout.enginegameactivity);
	}

	public GLSurfaceView getSurfaceView()
	{
		// get drawing surface
		if (gameDrawingSurface == null)
			gameDrawingSurface = (GLSurfaceView)this.findViewById(R.id.GameDrawingSurface);

		return(gameDrawingSurface);
	}

	public void assignGameEventListener()
	{
	}

	/**
	 * Pauses only the surface; unlike onPause, no game event is sent.
	 */
	public void forcePause()
	{
		try
		{
			if (gameDrawingSurface != null)
				gameDrawingSurface.onPause();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void forceResume()
	{
		try
		{
			if (gameDrawingSurface != null)
				gameDrawingSurface.onResume();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}

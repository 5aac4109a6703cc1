package com.norvator.gameengine.android.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards the gestures of ui.GameActivity's detector to the engine. Engine.instance is read on
 * each call, as the engine is reset after this listener is made. The engine reads the events
 * later on the renderer thread, so copies are handed on.
 */
public class UserGestureListener implements GestureDetector.OnGestureListener
{
	public boolean onDown(MotionEvent e)
	{
		Engine.instance.gestureOnDown(MotionEvent.obtain(e));
		return(true);
	}

	public void onShowPress(MotionEvent e)
	{
	}

	/**
	 * A tap; returning true keeps onUp to the other releases.
	 */
	public boolean onSingleTapUp(MotionEvent e)
	{
		Engine.instance.gestureOnTouch(MotionEvent.obtain(e));
		return(true);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		Engine.instance.gestureOnScroll(e1 == null ? null : MotionEvent.obtain(e1), MotionEvent.obtain(e2), distanceX, distanceY);
		return(true);
	}

	public void onLongPress(MotionEvent e)
	{
		Engine.instance.gestureOnLongPress(MotionEvent.obtain(e));
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		Engine.instance.gestureOnFling(e1 == null ? null : MotionEvent.obtain(e1), MotionEvent.obtain(e2), velocityX, velocityY);
		return(true);
	}

	/**
	 * An up event that the detector did not consume.
	 */
	public void onUp(MotionEvent e)
	{
		Engine.instance.gestureOnUp(MotionEvent.obtain(e));
	}
}

/*
 * Touch and gesture callbacks for a single game object, each returning a boolean; fling and scroll
 * also receive the earlier event plus velocities or distances.
 */
package com.norvator.gameengine.android.core.interfaces;

import android.view.MotionEvent;

/**
 * Interface for user events on a game object
 *
 */
public interface OnGameObjectUserEventListener{
	public boolean onDown(MotionEvent e);
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY);
	public boolean onLongPress(MotionEvent e);
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY);
	public boolean onUp(MotionEvent event);
	public boolean onTouch(MotionEvent event);
}

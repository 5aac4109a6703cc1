/*
 * The same touch and gesture callbacks as OnGameObjectUserEventListener, but each returns void, so
 * a handler passes no result back to its caller.
 */
package com.norvator.gameengine.android.core.interfaces;

import android.view.MotionEvent;

public interface OnUserEventListener{
	public void onDown(MotionEvent e);
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY);
	public void onLongPress(MotionEvent e);
	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY);
	public void onUp(MotionEvent event);
	public void onTouch(MotionEvent event);
}

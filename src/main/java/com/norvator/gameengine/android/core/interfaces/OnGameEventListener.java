/*
 * Callbacks for game lifecycle stages, render setup and render surface size changes.
 */
package com.norvator.gameengine.android.core.interfaces;

public interface OnGameEventListener {
	void onInit();
	void onStart();
	void onPause();
	void onResume();
	void onShutDown();
	void onRenderInit();
	void onRenderChange(int width, int height);
}

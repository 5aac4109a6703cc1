/*
 * Receives three-axis acceleration and tilt readings, and light level in lux.
 */
package com.norvator.gameengine.android.core.interfaces;

public interface OnSensorActivityListener {
	void onAccelerate(float fX, float fY, float fZ);
	void onTilt(float fX, float fY, float fZ);
	void onLightChange(float lux);
}

/*
 * Implements SensorEventListener with empty accuracy and reading callbacks, so any sensor events
 * it receives are ignored.
 */
package com.norvator.gameengine.android.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class DeviceSensorEventListener implements SensorEventListener
{
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public void onSensorChanged(SensorEvent e)
	{
	}
}

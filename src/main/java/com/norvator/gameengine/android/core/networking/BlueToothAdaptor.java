package com.norvator.gameengine.android.core.networking;

/**
 * Network communication for devices communicating through Bluetooth connections
 *
 */
public class BlueToothAdaptor extends NetworkAdaptor {
	/**
	 * Adds no members to NetworkAdaptor; construction sets nothing up.
	 */
	public BlueToothAdaptor() {
		
	}
}

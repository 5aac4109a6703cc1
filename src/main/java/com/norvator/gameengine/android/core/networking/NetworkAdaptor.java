package com.norvator.gameengine.android.core.networking;

/**
 * Abstract class for connecting device to other network devices
 *
 */

public abstract class NetworkAdaptor {
	
	/**
	 * Declares no abstract methods, so subclasses need override nothing.
	 */
	public NetworkAdaptor(){
	}
}

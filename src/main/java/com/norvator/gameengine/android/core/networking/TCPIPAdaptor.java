package com.norvator.gameengine.android.core.networking;

/**
 * Network communication for devices communicating through TCP connections
 *
 */
public class TCPIPAdaptor extends NetworkAdaptor {
	/**
	 * Adds no members to NetworkAdaptor; construction sets nothing up.
	 */
	public TCPIPAdaptor() {
		
	}
}

package com.norvator.gameengine.android.core.networking;

/**
 * Allows multiple network protocols to be used (TCP connections, bluetooth
 * connections, etc)
 *
 */
public class AdaptorFactory {
	
	/**
	 * Takes no arguments and keeps no state; construction sets nothing up.
	 */
	public AdaptorFactory(){
		
	}
}

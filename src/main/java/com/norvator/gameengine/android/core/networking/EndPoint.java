package com.norvator.gameengine.android.core.networking;

/**
 * The remote side of a network connection
 *
 */
public class EndPoint {
	/**
	 * Holds no fields, so instances differ only by identity.
	 */
	public EndPoint(){
	}
}

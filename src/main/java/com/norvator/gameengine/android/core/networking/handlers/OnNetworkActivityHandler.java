package com.norvator.gameengine.android.core.networking.handlers;

import com.norvator.gameengine.android.core.networking.EndPoint;

/**
 * Allows the device to respond appropraitely to network activities
 * 
 */
public interface OnNetworkActivityHandler {
	
    /**
     * When a device connects
     * 
     * @param endPoint The end point that connected
     */
	public void onConnect(EndPoint endPoint);

    /**
     * When a new message was received
     * 
     * @param message The received message
     */
	public void onMessageArrived(Message message);

    /**
     * When a device disconnects
     * 
     * @param endPoint The end point that disconnected
     */
	public void onDisconnect(EndPoint endPoint);
}

package com.norvator.gameengine.android.core.networking.handlers;

/**
 * When a new message is received, this class abstract that data
 *
 */
public class Message {
	public int         command;
	public long        time;
	public String[]    parts;
	/**
	 * Fields start at Java defaults: command and time 0, parts null.
	 */
	public Message(){
	}
}

/*
 * Holds one compile-time constant flag, set to false.
 */
package com.norvator.gameengine.android.core;

public class Debug
{
	public final static boolean On = false;
}

/*
 * Declares an empty class with no members.
 */
package com.norvator.gameengine.android.core.models;

public class Text{
}

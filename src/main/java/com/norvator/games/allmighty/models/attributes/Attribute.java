/*
 * Supplies a colour as an int and an optional texture bitmap.
 */
package com.norvator.games.allmighty.models.attributes;

import android.graphics.Bitmap;

public interface Attribute {
	
	public int getColor();
	public Bitmap getTexture();
}

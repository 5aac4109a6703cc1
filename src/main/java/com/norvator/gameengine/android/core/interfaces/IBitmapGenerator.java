/*
 * Supplies a Bitmap and an integer ID through two getters.
 */
package com.norvator.gameengine.android.core.interfaces;

import android.graphics.Bitmap;

public interface IBitmapGenerator {
	Bitmap getBitmap();
	int getID();
}

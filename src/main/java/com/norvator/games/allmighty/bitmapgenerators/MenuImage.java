package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.control.BitmapCreator;

/**
 * Images for the dialogs' ImageViews. A strip of frames gives its first frame.
 */
public class MenuImage {

	public Bitmap getBitmap(int drawableId) {
		Bitmap bitmap = BitmapFactory.decodeResource(Engine.instance.context.getResources(), drawableId);

		if (bitmap.getWidth() > bitmap.getHeight()) {
			Bitmap frame = new BitmapCreator().getFrame(bitmap, 0);
			bitmap.recycle();
			return frame;
		}

		return bitmap;
	}

}

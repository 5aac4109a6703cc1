package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;

/**
 * A whole drawable as a texture source; id is the drawable's resource id.
 */
public class ResourceBitmap extends BitmapGenerator implements IBitmapGenerator {

	private static final long serialVersionUID = 6187512336470152905L;

	/**
	 * A fresh copy on every call: the texture map recycles it after upload.
	 */
	public Bitmap getBitmap() {
		return getResource(id);
	}

	public int getID() {
		return id;
	}

}

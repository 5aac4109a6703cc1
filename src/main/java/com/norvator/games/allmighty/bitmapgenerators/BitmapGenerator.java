package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;

import java.io.Serializable;

/**
 * Base of the building and siege sheet generators. id names the GL texture the sheet is shared
 * under; teamColor tints the mask. Instances are saved with their textures, so they hold no
 * Bitmap or Context.
 */
public class BitmapGenerator implements Serializable {

	private static final long serialVersionUID = -2981517150498131214L;

	public int id;
	public int teamColor;

	/**
	 * Decodes a new Bitmap of the drawable at its own size; the caller recycles it.
	 */
	protected Bitmap getResource(int drawableId) {
		return BitmapFactory.decodeResource(Engine.instance.context.getResources(), drawableId);
	}

}

/*
 * Supplies a horse item whose gradient and mask are both decoded from the same horse image. Its
 * skeleton drawing skips composition entirely.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Horse extends Item {

	private static final long serialVersionUID = -8339669481536941521L;

	public Horse() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.horse);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.horse);
	}

	// The horse is drawn from its plain image, not composed from gradient and mask.
	public Bitmap getBitmap(Skeleton skeleton) {
		// Decodes the resource anew on every call and ignores the skeleton, gradient, mask and
		// attributes. Two calls therefore return two separate bitmaps.
		return BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.horse);
	}

}

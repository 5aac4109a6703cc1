/*
 * Supplies a hood item from hood gradient and mask images, anchored at the skeleton's head like
 * the helmets.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Hood extends Item {

	private static final long serialVersionUID = 73540969350472129L;

	public Hood() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.hood_gradient);
		// decodeResource returns null when an image cannot be decoded, and this constructor stores
		// that null as it is.
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.hood_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.head.x, (int) skeleton.head.y);
	}

}

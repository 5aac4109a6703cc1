/*
 * Supplies a crossbow item whose gradient and mask are decoded from app resources when it is
 * built. The base item's bitmap builder then composes them at the skeleton's head point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class CrossBow extends Item {

	private static final long serialVersionUID = -5881520176983843124L;

	public CrossBow() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.crossbow_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.crossbow_mask);
	}

	/**
	 * Anchors at the head. The (int) casts drop any fraction, so a head at x 40.8 places the
	 * crossbow at 40.
	 */
	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.head.x, (int) skeleton.head.y);
	}

}

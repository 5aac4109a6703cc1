/*
 * Supplies a helmet item that pairs the shared head gradient with a cross-shaped mask. The base
 * item composes the two at the skeleton's head point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class CrossHelmet extends Item {

	/**
	 * A fixed UID keeps earlier serialized instances readable. Changing it makes them fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -572502697168448164L;

	public CrossHelmet() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_head_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.cross_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.head.x, (int) skeleton.head.y);
	}

}

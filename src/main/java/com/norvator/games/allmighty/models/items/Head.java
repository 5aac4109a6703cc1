/*
 * Supplies the bare head item from the head gradient and head mask, drawn at the skeleton's head
 * point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Head extends Item {

	private static final long serialVersionUID = -968459632004424085L;

	public Head() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_head_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_head_mask);
	}

	/**
	 * If the head coordinates carry fractions, the casts truncate toward zero, so 12.9 becomes 12
	 * and -3.7 becomes -3.
	 */
	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.head.x, (int) skeleton.head.y);
	}

}

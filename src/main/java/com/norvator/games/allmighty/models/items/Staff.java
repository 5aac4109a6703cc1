/*
 * Supplies a staff item from staff gradient and mask images, anchored at the skeleton's weapon
 * point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Staff extends Item {

	private static final long serialVersionUID = -3178685114161485874L;

	/**
	 * The global Engine.instance context must already exist, otherwise decoding here fails before
	 * any image is loaded.
	 */
	public Staff() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.staff_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.staff_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.weapon.x, (int) skeleton.weapon.y);
	}

}

/*
 * Supplies a spear item from spear gradient and mask images, placed at the skeleton's weapon
 * point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Spear extends Item {

	private static final long serialVersionUID = -8370580080153236419L;

	public Spear() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.spear_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.spear_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		// A weapon point at (-2.6, 9.9) truncates toward zero to offsets -2 and 9, not -3 and 10.
		return getBitmap((int) skeleton.weapon.x, (int) skeleton.weapon.y);
	}

}

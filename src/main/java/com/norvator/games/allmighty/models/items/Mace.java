/*
 * Supplies a mace item from its own gradient and mask, positioned at the skeleton's feet point
 * instead of the weapon point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Mace extends Item {

	private static final long serialVersionUID = -7075478439145839826L;

	public Mace() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.mace_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.mace_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		// Reads skeleton.feet, so moving the feet point also moves this item.
		return getBitmap((int) skeleton.feet.x, (int) skeleton.feet.y);
	}

}

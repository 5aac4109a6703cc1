/*
 * Supplies a feet item from its own gradient and mask resources and places it at the skeleton's
 * feet point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Feet extends Item {

	private static final long serialVersionUID = 896734216297737404L;

	/**
	 * Engine.instance and its context must be set before construction, because both images are
	 * decoded from its resources here.
	 */
	public Feet() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.feet_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.feet_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.feet.x, (int) skeleton.feet.y);
	}

}

/*
 * Supplies a shield item from shield gradient and mask images, composed at the skeleton's shield
 * point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Shield extends Item {

	private static final long serialVersionUID = 5729582399364546889L;

	/**
	 * Each construction decodes both images again, so every Shield holds its own bitmaps rather
	 * than sharing them.
	 */
	public Shield() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.shield_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.shield_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.shield.x, (int) skeleton.shield.y);
	}

}

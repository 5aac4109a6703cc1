/*
 * Supplies the base shoulders item from shoulder gradient and mask images, composed at the
 * skeleton's shoulder point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Shoulders extends Item {

	/**
	 * Keep this value unchanged while the class stays compatible, or previously saved Shoulders
	 * objects will no longer deserialize.
	 */
	private static final long serialVersionUID = 175616344757880702L;

	public Shoulders() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_shoulder_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_shoulder_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.shoulder.x, (int) skeleton.shoulder.y);
	}

}

/*
 * Supplies a shoulder pad item from its gradient and mask resources, drawn at the skeleton's
 * shoulder point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class ShoulderPad extends Item {

	private static final long serialVersionUID = -1223027457090983208L;

	public ShoulderPad() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_shoulder_pad_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_shoulder_pad_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		// Uses the same point as Shoulders, so a pad and the shoulders beneath it receive
		// identical offsets, for example (55, 70) from a point at (55.6, 70.1).
		return getBitmap((int) skeleton.shoulder.x, (int) skeleton.shoulder.y);
	}

}

/*
 * Supplies a visor helmet item that pairs the helmet gradient with the plain head mask, anchored
 * at the skeleton's head point.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class VisorHelm extends Item {

	private static final long serialVersionUID = 7421164052873344025L;

	public VisorHelm() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_helmet_gradient);
		// This is the same mask resource Head decodes, so both items are shaped by one mask image.
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.person_head_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		return getBitmap((int) skeleton.head.x, (int) skeleton.head.y);
	}

}

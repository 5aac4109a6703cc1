/*
 * Supplies a lance item built from lance images and placed at the skeleton's weapon point, the
 * same anchor Spear and Staff use.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

public class Lance extends Item {

	private static final long serialVersionUID = 741896822188028632L;

	public Lance() {
		this.gradient = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.lance_gradient);
		this.mask = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.lance_mask);
	}

	public Bitmap getBitmap(Skeleton skeleton) {
		// A weapon point at (30.5, 80.2) gives offsets 30 and 80 for the composed image.
		return getBitmap((int) skeleton.weapon.x, (int) skeleton.weapon.y);
	}

}

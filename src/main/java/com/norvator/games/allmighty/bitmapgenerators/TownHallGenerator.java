/*
 * Produces a team-coloured town hall sprite sheet. Two identical frames are tinted from the mask
 * and gradient, and one is chained seven times onto the other into eight frames. The row is drawn
 * over the town hall frames bitmap at its origin.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class TownHallGenerator extends BitmapGenerator implements
		IBitmapGenerator {

	private static final long serialVersionUID = -1343431727167091615L;

	@Override
	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap mask = getResource(R.drawable.town_hall_mask);
		Bitmap gradient = getResource(R.drawable.town_hall_gradient);
		Bitmap frame = creator.createBitmap(gradient, mask, teamColor);
		Bitmap newFrame = creator.createBitmap(gradient, mask, teamColor);
		mask.recycle();
		gradient.recycle();

		for (int x = 0; x < 7; x++) {
			frame = creator.attachBitmapFrame(frame, newFrame);
		}
		newFrame.recycle();

		// The output takes this base's size, and the strip is clipped to it.
		Bitmap base = getResource(R.drawable.town_hall_frames);
		return creator.combineBitmaps(base, frame, 0, 0);
	}

	public int getID() {
		return id;
	}

}

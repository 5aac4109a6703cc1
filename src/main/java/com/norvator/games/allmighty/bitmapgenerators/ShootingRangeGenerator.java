/*
 * Builds a team-coloured shooting range sprite sheet. The mask and gradient give two identical
 * tinted frames, and one is appended seven times to the other to make an eight-frame strip. That
 * strip is then drawn over the frames bitmap at its origin.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class ShootingRangeGenerator extends BitmapGenerator implements
		IBitmapGenerator {

	private static final long serialVersionUID = 5989690929245768963L;

	@Override
	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap mask = getResource(R.drawable.shooting_range_mask);
		Bitmap gradient = getResource(R.drawable.shooting_range_gradient);
		Bitmap frame = creator.createBitmap(gradient, mask, teamColor);
		Bitmap newFrame = creator.createBitmap(gradient, mask, teamColor);
		// Mask and gradient are recycled only after both frames have been drawn from them.
		mask.recycle();
		gradient.recycle();

		// Each pass returns a new, wider bitmap, so frames w pixels wide end as an 8w strip.
		for (int x = 0; x < 7; x++) {
			frame = creator.attachBitmapFrame(frame, newFrame);
		}
		newFrame.recycle();

		Bitmap base = getResource(R.drawable.shooting_range_frames);
		return creator.combineBitmaps(base, frame, 0, 0);
	}

	public int getID() {
		return id;
	}

}

/*
 * Builds a team-coloured stable sprite sheet. Two identical tinted frames come from the mask and
 * gradient, and one is appended seven times to the other to form eight frames side by side. The
 * row is then composited at the origin of the stable frames bitmap.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class StableGenerator extends BitmapGenerator implements
		IBitmapGenerator {

	private static final long serialVersionUID = -9103588426811162138L;

	@Override
	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap mask = getResource(R.drawable.stable_mask);
		Bitmap gradient = getResource(R.drawable.stable_gradient);
		Bitmap frame = creator.createBitmap(gradient, mask, teamColor);
		Bitmap newFrame = creator.createBitmap(gradient, mask, teamColor);
		mask.recycle();
		gradient.recycle();

		// Each call allocates a fresh strip one frame wider than the last.
		for (int x = 0; x < 7; x++) {
			frame = creator.attachBitmapFrame(frame, newFrame);
		}
		newFrame.recycle();

		Bitmap base = getResource(R.drawable.stable_frames);
		return creator.combineBitmaps(base, frame, 0, 0);
	}

	public int getID() {
		return id;
	}

}

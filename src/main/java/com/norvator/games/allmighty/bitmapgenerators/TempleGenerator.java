/*
 * Produces a team-coloured temple sprite sheet. The temple mask and gradient give two identical
 * tinted frames, and one is attached seven times to the other for an eight-frame row. The row is
 * drawn onto the temple frames bitmap at its top-left corner.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class TempleGenerator extends BitmapGenerator implements
		IBitmapGenerator {

	private static final long serialVersionUID = -7211116733202991022L;

	@Override
	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap mask = getResource(R.drawable.temple_mask);
		Bitmap gradient = getResource(R.drawable.temple_gradient);
		Bitmap frame = creator.createBitmap(gradient, mask, teamColor);
		Bitmap newFrame = creator.createBitmap(gradient, mask, teamColor);
		// The source images are freed only once both tinted copies exist.
		mask.recycle();
		gradient.recycle();

		for (int x = 0; x < 7; x++) {
			frame = creator.attachBitmapFrame(frame, newFrame);
		}
		newFrame.recycle();

		Bitmap base = getResource(R.drawable.temple_frames);
		return creator.combineBitmaps(base, frame, 0, 0);
	}

	public int getID() {
		return id;
	}

}

/*
 * Builds a team-coloured siege tower sprite sheet. A mask and gradient are tinted into two
 * identical frames, and one is chained seven times onto the other. The resulting eight-frame strip
 * is drawn at the origin of the tower frames bitmap.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class SiegeTowerGenerator extends BitmapGenerator implements
		IBitmapGenerator {

	private static final long serialVersionUID = 4661934108029457325L;

	@Override
	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap mask = getResource(R.drawable.siege_tower_mask);
		Bitmap gradient = getResource(R.drawable.siege_tower_gradient);
		Bitmap frame = creator.createBitmap(gradient, mask, teamColor);
		Bitmap newFrame = creator.createBitmap(gradient, mask, teamColor);
		mask.recycle();
		gradient.recycle();

		for (int x = 0; x < 7; x++) {
			frame = creator.attachBitmapFrame(frame, newFrame);
		}
		// newFrame is freed only after the loop, because every pass draws it again.
		newFrame.recycle();

		// The result keeps this base's size, so any strip past its edges is cut off.
		Bitmap base = getResource(R.drawable.tower_frames);
		return creator.combineBitmaps(base, frame, 0, 0);
	}

	public int getID() {
		return id;
	}

}

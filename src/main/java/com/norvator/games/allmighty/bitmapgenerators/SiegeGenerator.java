/*
 * Builds a team-coloured siege machine sprite sheet. The mask and gradient give two identical
 * tinted frames, and one is appended four times to the other to make a five-frame strip. The strip
 * is then laid over the frames bitmap at its top-left corner.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class SiegeGenerator extends BitmapGenerator implements
		IBitmapGenerator {

	private static final long serialVersionUID = -8857751216804803720L;

	@Override
	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap mask = getResource(R.drawable.seige_machine_mask);
		Bitmap gradient = getResource(R.drawable.seige_machine_gradient);
		Bitmap frame = creator.createBitmap(gradient, mask, teamColor);
		Bitmap newFrame = creator.createBitmap(gradient, mask, teamColor);
		mask.recycle();
		gradient.recycle();

		// Four passes give five frames; with frames w wide the strip ends 5w wide.
		for (int x = 0; x < 4; x++) {
			frame = creator.attachBitmapFrame(frame, newFrame);
		}
		newFrame.recycle();

		Bitmap base = getResource(R.drawable.seige_machine_frames);
		return creator.combineBitmaps(base, frame, 0, 0);
	}

	public int getID() {
		return id;
	}

}

/*
 * Builds the team-coloured school sprite sheet. One frame is made by tinting the gradient image
 * with teamColor through the mask, and copies of it are chained into a strip. The strip is then
 * combined with the school frames resource at offset 0,0. The mask, gradient and single frame are
 * recycled once they have been used.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class SchoolGenerator extends BitmapGenerator implements IBitmapGenerator {	
	private static final long serialVersionUID = -2630802326800987043L;
	@Override
	public Bitmap getBitmap() {		
		BitmapCreator creator = new BitmapCreator();
		Bitmap bitmapMask = getResource(R.drawable.school_mask);
		Bitmap bitmapGradient = getResource(R.drawable.school_gradient);
		Bitmap workingFrames = creator.createBitmap(bitmapGradient, bitmapMask, teamColor);
		Bitmap workingFrame = creator.createBitmap(bitmapGradient, bitmapMask, teamColor);
		
		bitmapMask.recycle();
		bitmapGradient.recycle();
		
		// The strip starts as one frame, and seven attached copies give eight.
		for(int i = 0; i < 7; i++)
			workingFrames = creator.attachBitmapFrame(workingFrames, workingFrame);
		
		workingFrame.recycle();
		
		return creator.combineBitmaps(getResource(R.drawable.school_frames), workingFrames, 0, 0);

	}
	@Override
	public int getID(){return id;}	
}

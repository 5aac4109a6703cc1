/*
 * Builds the team-coloured hospital sprite sheet. The gradient is tinted with teamColor through
 * the mask to form one frame, which is repeated into a strip. That strip is combined with the
 * hospital frames resource at offset 0,0. The source images and the single frame are recycled
 * after use.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;

import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;

public class HospitalGenerator extends BitmapGenerator implements IBitmapGenerator {	
	private static final long serialVersionUID = 4263163505634713914L;
	@Override
	public Bitmap getBitmap() {		
		BitmapCreator creator = new BitmapCreator();
		Bitmap bitmapMask = getResource(R.drawable.hospital_mask);
		Bitmap bitmapGradient = getResource(R.drawable.hospital_gradient);
		Bitmap workingFrames = creator.createBitmap(bitmapGradient, bitmapMask, teamColor);
		Bitmap workingFrame = creator.createBitmap(bitmapGradient, bitmapMask, teamColor);
		
		bitmapMask.recycle();
		bitmapGradient.recycle();
		
		// The initial frame plus seven attached copies makes eight frames in the strip.
		for(int i = 0; i < 7; i++)
			workingFrames = creator.attachBitmapFrame(workingFrames, workingFrame);
		
		workingFrame.recycle();
		
		return creator.combineBitmaps(getResource(R.drawable.hospital_frames), workingFrames, 0, 0);

	}
	@Override
	public int getID(){return id;}	
}

/*
 * Renders a warrior's animation strip from its items posed on a skeleton. The frames, joined left
 * to right in this order, are two walk frames (the second with feet mirrored), one attack frame
 * and three death frames, each laid over its own death backdrop. Each intermediate bitmap is
 * recycled once it has been copied into the next, wider strip. The finished strip is padded with
 * transparency to power-of-two dimensions.
 */
package com.norvator.games.allmighty.bitmapgenerators;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.interfaces.IBitmapGenerator;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.BitmapCreator;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.skeletons.IAnimalFrame;

import java.io.Serializable;
import java.util.ArrayList;

public class WarriorGenerator implements Serializable, IBitmapGenerator {

	private static final long serialVersionUID = -456125250682353831L;

	public int id;
	/**
	 * skeleton and items must be set before getBitmap, which reads both for every frame.
	 */
	public IAnimalFrame skeleton;
	public ArrayList<Item> items;
	public int teamColor;

	public Bitmap getBitmap() {
		BitmapCreator creator = new BitmapCreator();

		Bitmap frame1 = creator.createBitmap(items, skeleton.getWalkFrame1());
		Bitmap frame2 = creator.createBitmapWalk(items,
				skeleton.getWalkFrame2());
		Bitmap combinedFrame = creator.attachBitmapFrame(frame1, frame2);
		frame1.recycle();
		frame2.recycle();

		Bitmap frame3 = creator.createBitmap(items, skeleton.getAttack());
		Bitmap returnFrame = creator.attachBitmapFrame(combinedFrame, frame3);
		combinedFrame.recycle();
		frame3.recycle();

		frame1 = creator.createBitmap(items, skeleton.getDeathFrame1());
		Bitmap death = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.death1);
		// The backdrop sets this frame's size; the posed items are drawn over it at the origin.
		frame1 = creator.combineBitmaps(death, frame1, 0, 0);
		returnFrame = creator.attachBitmapFrame(returnFrame, frame1);

		frame1 = creator.createBitmap(items, skeleton.getDeathFrame2());
		death = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.death2);
		frame1 = creator.combineBitmaps(death, frame1, 0, 0);
		returnFrame = creator.attachBitmapFrame(returnFrame, frame1);

		frame1 = creator.createBitmap(items, skeleton.getDeathFrame3());
		death = BitmapFactory.decodeResource(Engine.instance.context
				.getResources(), R.drawable.death3);
		frame1 = creator.combineBitmaps(death, frame1, 0, 0);
		returnFrame = creator.attachBitmapFrame(returnFrame, frame1);
		frame1.recycle();

		// For example, six 32 by 32 frames make a 192 by 32 strip, which is padded here to 256 by
		// 32.
		Bitmap ret = creator.makePowerOfTwo(returnFrame);
		returnFrame.recycle();

		return ret;
	}

	public int getID() {
		return id;
	}

}

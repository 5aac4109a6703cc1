/*
 * Composes sprites with unfiltered Canvas draws: it tints and masks textures, stacks item images
 * for a skeleton pose, joins frames into horizontal strips, and shifts, scales and pads them. Item
 * bitmaps are recycled after use, but no method recycles a bitmap it is given, so callers free
 * their own inputs.
 */
package com.norvator.games.allmighty.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.norvator.games.allmighty.models.attributes.Attribute;
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

import java.util.ArrayList;

public class BitmapCreator {

	/**
	 * Puts frame to the right of base on a canvas as wide as both and as tall as base; for
	 * example, 64x32 plus 32x32 gives 96x32.
	 */
	public Bitmap attachBitmapFrame(Bitmap base, Bitmap frame) {
		Paint mPaint = new Paint();

		mPaint.setFilterBitmap(false);

		Bitmap ret = Bitmap.createBitmap(base.getWidth() + frame.getWidth(),
				base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(ret);
		cx.drawBitmap(base, 0, 0, mPaint);
		cx.drawBitmap(frame, base.getWidth(), 0, mPaint);

		return ret;
	}

	/**
	 * Treats base as a row of square frames whose side is its height h, and copies frame n from x
	 * = n*h to (n+1)*h; with h 32, frame 2 spans 64 to 96.
	 */
	public Bitmap getFrame(Bitmap base, int frame) {
		Paint mPaint = new Paint();

		mPaint.setFilterBitmap(false);

		Bitmap ret = Bitmap
				.createBitmap(base.getHeight(), base.getHeight(),
						Bitmap.Config.ARGB_8888);
		Rect src = new Rect(frame * base.getHeight(), 0, (frame * base
				.getHeight())
				+ base.getHeight(), base.getHeight());
		Rect dst = new Rect(0, 0, base.getHeight(), base.getHeight());

		Canvas cx = new Canvas(ret);
		cx.drawBitmap(base, src, dst, mPaint);

		return ret;
	}

	/**
	 * The added area right and below stays transparent.
	 */
	public Bitmap makePowerOfTwo(Bitmap base) {
		Paint mPaint = new Paint();

		mPaint.setFilterBitmap(false);

		Bitmap ret = Bitmap.createBitmap(nextPowerOfTwo(base.getWidth()),
				nextPowerOfTwo(base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(ret);
		cx.drawBitmap(base, 0, 0, mPaint);

		return ret;
	}

	/**
	 * Tries 1, 2, 4 and so on until the value reaches width: 100 gives 128 and 64 stays 64. A
	 * width of 0 or less gives 0, because the loop never runs.
	 */
	private int nextPowerOfTwo(int width) {
		double ret = 0;
		for (int y = 0; (int) ret < width; y++) {
			ret = Math.pow(2, y);
		}
		return (int) ret;
	}

	/**
	 * The output keeps base's size; layer is drawn at (x, y), and anything past the edges is lost.
	 */
	public Bitmap combineBitmaps(Bitmap base, Bitmap layer, int x, int y) {
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);

		Bitmap ret = Bitmap.createBitmap(base.getWidth(), base.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(ret);
		cx.drawBitmap(base, 0, 0, mPaint);
		cx.drawBitmap(layer, x, y, mPaint);

		return ret;
	}

	/**
	 * Pixels shifted out are dropped, and uncovered ones stay transparent.
	 */
	public Bitmap moveBitmap(Bitmap base, int x, int y) {
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);

		Bitmap ret = Bitmap.createBitmap(base.getWidth(), base.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(ret);
		cx.drawBitmap(base, x, y, mPaint);

		return ret;
	}

	/**
	 * Fills with the tint and draws the texture over it; DST_IN then keeps those pixels only where
	 * the mask has alpha, scaled by that alpha.
	 */
	public Bitmap createBitmap(Bitmap texture, Bitmap mask, int color) {
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);

		Bitmap frame = Bitmap.createBitmap(texture.getHeight(), texture
				.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(frame);

		cx.drawColor(color);

		cx.drawBitmap(texture, 0, 0, mPaint);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		cx.drawBitmap(mask, 0, 0, mPaint);

		return frame;
	}

	/**
	 * Layers each attribute's colour and texture in list order, puts texture on top, masks like
	 * the tint version, then shifts by (x, y).
	 */
	public Bitmap createBitmap(Bitmap texture, Bitmap mask,
			ArrayList<Attribute> attributes, int x, int y) {
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);

		Bitmap frame = Bitmap.createBitmap(texture.getHeight(), texture
				.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(frame);

		boolean firstTime = true;
		for (int q = 0; q < attributes.size(); q++) {
			// A colour of 0 is treated as no colour.
			if (attributes.get(q).getColor() != 0) {
				if (firstTime) {
					firstTime = false;
				}
				cx.drawColor(attributes.get(q).getColor());
			}
			if (attributes.get(q).getTexture() != null) {
				// After any colour or texture has been drawn, later textures use a separate paint
				// with its own alpha.
				if (!firstTime) {
					Paint aPaint = new Paint();
					aPaint.setAlpha(2184);
					cx.drawBitmap(attributes.get(q).getTexture(), 0, 0, aPaint);
				} else {
					cx.drawBitmap(attributes.get(q).getTexture(), 0, 0, mPaint);
				}
				if (firstTime) {
					firstTime = false;
				}
			}
		}
		cx.drawBitmap(texture, 0, 0, mPaint);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		cx.drawBitmap(mask, 0, 0, mPaint);

		return moveBitmap(frame, x, y);
	}

	/**
	 * Stacks each item's bitmap in list order, with later items on top, and recycles each after
	 * drawing it.
	 */
	public Bitmap createBitmap(ArrayList<Item> items, Skeleton skeleton) {
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);

		Bitmap frame = Bitmap.createBitmap(skeleton.height, skeleton.width,
				Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(frame);
		for (int i = 0; i < items.size(); i++) {
			Bitmap working = items.get(i).getBitmap(skeleton);
			cx.drawBitmap(working, 0, 0, mPaint);
			working.recycle();
		}

		return frame;
	}

	public Bitmap createBitmapWalk(ArrayList<Item> items, Skeleton skeleton) {
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);

		Bitmap frame = Bitmap.createBitmap(skeleton.height, skeleton.width,
				Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(frame);
		for (int i = 0; i < items.size(); i++) {
			Bitmap working;
			// Feet are mirrored left to right; other items are drawn unchanged.
			if (items.get(i) instanceof Feet) {
				Matrix matrix = new Matrix();
				matrix.preScale(-1, 1);
				Bitmap temp = items.get(i).getBitmap(skeleton);
				working = Bitmap.createBitmap(temp, 0, 0,
						temp.getWidth(), temp.getHeight(),
						matrix, false);
				cx.drawBitmap(working, 0, 0, mPaint);
				temp.recycle();
				working.recycle();
			} else {
				working = items.get(i).getBitmap(skeleton);
				cx.drawBitmap(working, 0, 0, mPaint);
				working.recycle();
			}
		}

		return frame;
	}
	
	/**
	 * width and height are scale factors: with 2 and 0.5, a 10x20 base becomes 20x10.
	 */
	public Bitmap scaleBitmap(Bitmap base, float width, float height){
		Matrix matrix = new Matrix();
		matrix.postScale(width, height);
		
		return Bitmap.createBitmap(base, 0, 0, base.getWidth(),
						base.getHeight(), matrix, false); 
	}
	
	/**
	 * Scales base onto a skeleton-sized canvas, then shifts it by the offset plus half the
	 * skeleton minus half the map; with xoffset 0, mapwidth 64 and width 32, x moves by -16.
	 */
	public Bitmap scaleImage(Bitmap base, float width, float height, Skeleton skeleton,
			int xoffset, int yoffset, int mapwidth, int mapheight){
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(false);
		
		Bitmap frame = Bitmap.createBitmap(skeleton.width, skeleton.height,
				Bitmap.Config.ARGB_8888);
		Canvas cx = new Canvas(frame);
		
		Bitmap scaled = scaleBitmap(base, width, height);
		cx.drawBitmap(scaled, 0, 0, mPaint);
		
		return moveBitmap(frame,
				xoffset + (-mapwidth / 2 + skeleton.width / 2),
				yoffset + (-mapheight / 2 + skeleton.height / 2));
		
	}

}

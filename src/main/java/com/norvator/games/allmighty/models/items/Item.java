/*
 * Holds what an item is drawn from: a gradient image, a mask image and a list of attributes. A new
 * BitmapCreator combines them at a given offset, and subclasses supply the images and the skeleton
 * anchor.
 */
package com.norvator.games.allmighty.models.items;

import android.graphics.Bitmap;

import com.norvator.games.allmighty.control.BitmapCreator;
import com.norvator.games.allmighty.models.attributes.Attribute;
import com.norvator.games.allmighty.models.skeletons.Skeleton;

import java.io.Serializable;
import java.util.ArrayList;

public class Item implements Serializable {

	private static final long serialVersionUID = 7341835052269857322L;

	/**
	 * Transient, so gradient and mask are skipped by serialization and come back null; of the
	 * three fields, only attributes is written.
	 */
	public transient Bitmap gradient;
	public transient Bitmap mask;
	/**
	 * No constructor in these files assigns this list.
	 */
	public ArrayList<Attribute> attributes;

	/**
	 * Creates a fresh BitmapCreator on each call and passes all three fields through unchanged.
	 */
	public Bitmap getBitmap(int offsetx, int offsety) {
		BitmapCreator bitmapCreator = new BitmapCreator();
		return bitmapCreator.createBitmap(gradient, mask, attributes, offsetx,
				offsety);
	}

	// Subclasses place the item at their anchor point on the skeleton.
	public Bitmap getBitmap(Skeleton skeleton) {
		// A plain Item therefore yields no image for a skeleton.
		return null;
	}
}

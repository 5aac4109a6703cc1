/*
 * Serializable attribute with one fixed opaque colour and no texture, since getTexture returns
 * null.
 */
package com.norvator.games.allmighty.models.attributes;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;

public class Leather implements Attribute, Serializable {
	private static final long serialVersionUID = 4846471992595700535L;

	@Override
	public int getColor() {
		return Color.rgb(66, 50, 7);
	}

	@Override
	public Bitmap getTexture() {
		return null;
	}
}

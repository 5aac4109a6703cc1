/*
 * Serializable attribute returning a constant opaque colour from Color.rgb, with no texture
 * because getTexture returns null.
 */
package com.norvator.games.allmighty.models.attributes;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;

public class Skin implements Attribute, Serializable {
	private static final long serialVersionUID = -1333200078097442246L;

	@Override
	public int getColor() {
		return Color.rgb(254, 201, 119);
	}

	@Override
	public Bitmap getTexture() {
		return null;
	}
}

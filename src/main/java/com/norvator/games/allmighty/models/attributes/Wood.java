/*
 * Serializable attribute giving a constant opaque colour built with Color.rgb and no texture, as
 * getTexture returns null.
 */
package com.norvator.games.allmighty.models.attributes;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;

public class Wood implements Attribute, Serializable {
	private static final long serialVersionUID = 5788814757703050691L;

	@Override
	public int getColor() {
		return Color.rgb(255, 162, 0);
	}

	@Override
	public Bitmap getTexture() {
		return null;
	}
}

/*
 * Serializable attribute using the platform's gray colour constant, with no texture since
 * getTexture returns null.
 */
package com.norvator.games.allmighty.models.attributes;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;

public class Steel implements Attribute, Serializable {
	private static final long serialVersionUID = -1244207964510854619L;

	@Override
	public int getColor() {
		return Color.GRAY;
	}

	@Override
	public Bitmap getTexture() {
		return null;
	}
}

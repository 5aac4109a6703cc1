/*
 * Serializable attribute whose colour is set at construction. The color field is public, so
 * getColor returns any later assignment. There is no texture.
 */
package com.norvator.games.allmighty.models.attributes;

import android.graphics.Bitmap;

import java.io.Serializable;

public class TeamColor implements Attribute, Serializable {
	private static final long serialVersionUID = 1103441553608356227L;
	public int color;

	public TeamColor(int color) {
		this.color = color;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public Bitmap getTexture() {
		return null;
	}
}

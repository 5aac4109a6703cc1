/*
 * A serializable pose record holding a frame width and height plus five named points, filled in
 * through public fields by sources such as Humanoid.
 */
package com.norvator.games.allmighty.models.skeletons;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;

public class Skeleton implements Serializable {

	private static final long serialVersionUID = 183807193898757795L;

	public int height;

	public int width;

	public Vector3D shoulder;

	public Vector3D head;

	public Vector3D weapon;

	public Vector3D feet;

	public Vector3D shield;
}

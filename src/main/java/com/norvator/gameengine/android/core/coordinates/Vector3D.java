package com.norvator.gameengine.android.core.coordinates;

import java.io.Serializable;

/**
 * A mutable point or direction in world space. Saved games hold vectors, so the class is
 * Serializable.
 */
public class Vector3D implements Serializable {
	private static final long serialVersionUID = 4790211745310268537L;

	public float x;
	public float y;
	public float z;

	public Vector3D()
	{
	}

	public Vector3D(float x, float y, float z)
	{
		setAll(x, y, z);
	}

	/**
	 * Returns an independent copy; callers change the copy freely.
	 */
	@Override
	public Vector3D clone()
	{
		return(new Vector3D(x, y, z));
	}

	public void setAll(Vector3D vector)
	{
		setAll(vector.x, vector.y, vector.z);
	}

	public void setAll(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Moves this vector toward dest by the fraction rate; a rate of 1 jumps to dest.
	 */
	public void linearInterpolate(Vector3D dest, float rate)
	{
		linearInterpolate(this, this, dest, rate);
	}

	public static float distance(Vector3D a, Vector3D b)
	{
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float dz = b.z - a.z;

		return((float)Math.sqrt(dx * dx + dy * dy + dz * dz));
	}

	/**
	 * Writes from + (to - from) * t into out; out may be from itself.
	 */
	public static void linearInterpolate(Vector3D out, Vector3D from, Vector3D to, float t)
	{
		out.setAll(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
	}

	/**
	 * Writes the heading from "from" to "to" into out.z, in degrees clockwise from the +y axis
	 * (OrientationModifier rotates by -z); out.x and out.y become 0.
	 */
	public static void setOrientationTo(Vector3D out, Vector3D from, Vector3D to)
	{
		out.setAll(0, 0, (float)Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y)));
	}

	/**
	 * Returns a new vector a + b; a and b are left unchanged.
	 */
	public static Vector3D add(Vector3D a, Vector3D b)
	{
		return(new Vector3D(a.x + b.x, a.y + b.y, a.z + b.z));
	}
}

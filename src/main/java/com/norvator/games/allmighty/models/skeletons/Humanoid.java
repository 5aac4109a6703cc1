/*
 * Supplies six fixed humanoid poses, each a freshly built Skeleton with five points and a 64 by 64
 * frame size. Every call allocates new objects, so a caller can change one result without
 * affecting later calls. The two walk poses keep every point at the origin, and the attack pose
 * moves only the weapon. The three death poses push the points apart in steps of 5.
 */
package com.norvator.games.allmighty.models.skeletons;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;

public class Humanoid implements IAnimalFrame, Serializable {

	private static final long serialVersionUID = 1572455506823246846L;

	@Override
	public Skeleton getAttack() {
		Skeleton skeleton = new Skeleton();

		skeleton.shoulder = new Vector3D(0, 0, 0);
		skeleton.head = new Vector3D(0, 0, 0);
		// The only nonzero point in the attack pose is the weapon, at -10 on y.
		skeleton.weapon = new Vector3D(0, -10, 0);
		skeleton.feet = new Vector3D(0, 0, 0);
		skeleton.shield = new Vector3D(0, 0, 0);

		skeleton.width = 64;
		skeleton.height = 64;

		return skeleton;
	}

	@Override
	public Skeleton getWalkFrame1() {
		Skeleton skeleton = new Skeleton();

		skeleton.shoulder = new Vector3D(0, 0, 0);
		skeleton.head = new Vector3D(0, 0, 0);
		skeleton.weapon = new Vector3D(0, 0, 0);
		skeleton.feet = new Vector3D(0, 0, 0);
		skeleton.shield = new Vector3D(0, 0, 0);

		skeleton.width = 64;
		skeleton.height = 64;

		return skeleton;
	}

	@Override
	public Skeleton getWalkFrame2() {
		Skeleton skeleton = new Skeleton();

		skeleton.shoulder = new Vector3D(0, 0, 0);
		skeleton.head = new Vector3D(0, 0, 0);
		skeleton.weapon = new Vector3D(0, 0, 0);
		skeleton.feet = new Vector3D(0, 0, 0);
		skeleton.shield = new Vector3D(0, 0, 0);

		skeleton.width = 64;
		skeleton.height = 64;

		return skeleton;
	}

	@Override
	public Skeleton getDeathFrame1() {
		Skeleton skeleton = new Skeleton();

		// The death frames scale one pattern by 5, 10 and 15 in frames one to three: shoulder and
		// feet move to -y, head to +y, weapon to +x and shield to -x.
		skeleton.shoulder = new Vector3D(0, -5, 0);
		skeleton.head = new Vector3D(0, 5, 0);
		skeleton.weapon = new Vector3D(5, 0, 0);
		skeleton.feet = new Vector3D(0, -5, 0);
		skeleton.shield = new Vector3D(-5, 0, 0);

		skeleton.width = 64;
		skeleton.height = 64;

		return skeleton;
	}

	@Override
	public Skeleton getDeathFrame2() {
		Skeleton skeleton = new Skeleton();

		skeleton.shoulder = new Vector3D(0, -10, 0);
		skeleton.head = new Vector3D(0, 10, 0);
		skeleton.weapon = new Vector3D(10, 0, 0);
		skeleton.feet = new Vector3D(0, -10, 0);
		skeleton.shield = new Vector3D(-10, 0, 0);

		skeleton.width = 64;
		skeleton.height = 64;

		return skeleton;
	}

	@Override
	public Skeleton getDeathFrame3() {
		Skeleton skeleton = new Skeleton();

		skeleton.shoulder = new Vector3D(0, -15, 0);
		skeleton.head = new Vector3D(0, 15, 0);
		skeleton.weapon = new Vector3D(15, 0, 0);
		skeleton.feet = new Vector3D(0, -15, 0);
		skeleton.shield = new Vector3D(-15, 0, 0);

		skeleton.width = 64;
		skeleton.height = 64;

		return skeleton;
	}
}

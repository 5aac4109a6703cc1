/*
 * Six poses a frame source returns as Skeletons: two walk, one attack and three death.
 */
package com.norvator.games.allmighty.models.skeletons;

public interface IAnimalFrame {
	public Skeleton getWalkFrame2();

	public Skeleton getWalkFrame1();

	public Skeleton getAttack();

	public Skeleton getDeathFrame1();

	public Skeleton getDeathFrame2();

	public Skeleton getDeathFrame3();
}

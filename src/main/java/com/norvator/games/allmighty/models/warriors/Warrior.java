/*
 * Defines the base warrior, which starts in patrol mode and can be sent either to attack a target
 * or to move to and defend a location. A touch on a warrior commands the selected warriors of the
 * opposing team. The base class carries no items and picks a random dying sound.
 */
package com.norvator.games.allmighty.models.warriors;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.items.Item;

import java.util.ArrayList;

public class Warrior extends Actor {
	private static final long serialVersionUID = -2746967640738882720L;

	/**
	 * Z value for all four corners of the Medic and Siege sprite quads.
	 */
	public static final float WARRIOR_ZPOS = 0.025f;

	public Vector3D defendLocation = null;

	public boolean userDirectedDestination = false;

	public Actor currentTarget = null;

	public Warrior() {
		// Start out moving to defend
		this.mode = Actor.ACTOR_MODE_PATROL;
	}

	/**
	 * Touching this warrior commands each other selected Warrior on the opposite team in the
	 * playing layer: Cleric, Medic and Siege units are sent to defend this warrior's location, all
	 * others to attack it, and a shout plays if any warrior was commanded.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean toReturn = false;

		try {
			Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);

			for (int i = 0; i < layer.gameObjects.size(); i++) {
				if (layer.gameObjects.get(i) == this) {
					continue;
				}

				if (layer.gameObjects.get(i) instanceof Actor) {
					Actor actor = (Actor) layer.gameObjects.get(i);

					if (actor.selected == true) {
						if (this.isSameTeam(actor) == false) {
							if (actor instanceof Warrior) {
								if ((actor instanceof Cleric) || (actor instanceof Medic) || (actor instanceof Siege)) {
									((Warrior) actor).setDefendLocation(this.location);
								} else {
									((Warrior) actor).setTarget(this);
								}

								toReturn = true;
							}
						}
					}
				}
			}

			if (toReturn) {
				Engine.instance.soundManager.play(R.raw.hey, 1.0f, 1.0f, 1, 0, 1.0f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Short-circuits, so super.onTouch runs only when no warrior was commanded.
		return toReturn || super.onTouch(event);
	}

	/**
	 * Sets the target and mode before moveTo, so a null target throws after those two are set and
	 * skips both moveTo and the defendLocation clear.
	 */
	public void setTarget(Actor target) {
		try {
			currentTarget = target;
			// Moving to attack
			mode = 2;
			moveTo(currentTarget.location);
			defendLocation = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setDefendLocation(Vector3D location) {
		setDefendLocation(location, false);
	}

	public void setDefendLocation(Vector3D location, boolean userDirected) {
		try {
			// Moving to defend
			mode = Actor.ACTOR_MODE_PATROL;

			// The first call stores a clone, and later calls update the stored vector in place
			// with setAll.
			if (defendLocation == null) {
				defendLocation = location.clone();
			} else {
				defendLocation.setAll(location);
			}

			currentTarget = null;

			moveTo(location);

			userDirectedDestination = userDirected;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Base warriors carry no items; Medic overrides this to feed its sprite generator.
	 */
	public ArrayList<Item> createItems() {
		return new ArrayList<Item>();
	}

	@Override
	public void dyingSound() {
		if (playedDyingSound == false) {
			try {
				// Picks one of seven clips: above 0.84 (16%) plays dying, and each 0.14-wide band
				// below that down to 0 has a 14% chance, so 0.5 plays pain. The flag stops repeat
				// plays once it is set.
				double ran = Math.random();

				if (ran > 0.84) {
					Engine.instance.soundManager.play(R.raw.dying, 1.0f, 1.0f, 1, 0, 1.0f);
				} else if (ran > 0.7) {
					Engine.instance.soundManager.play(R.raw.zombie_in_pain, 1.0f, 1.0f, 1, 0, 1.0f);
				} else if (ran > 0.56) {
					Engine.instance.soundManager.play(R.raw.zombie_long_death, 1.0f, 1.0f, 1, 0, 1.0f);
				} else if (ran > 0.42) {
					Engine.instance.soundManager.play(R.raw.pain, 1.0f, 1.0f, 1, 0, 1.0f);
				} else if (ran > 0.28) {
					Engine.instance.soundManager.play(R.raw.scratch, 1.0f, 1.0f, 1, 0, 1.0f);
				} else if (ran > 0.14) {
					Engine.instance.soundManager.play(R.raw.too_young, 1.0f, 1.0f, 1, 0, 1.0f);
				} else {
					Engine.instance.soundManager.play(R.raw.flesh_wound, 1.0f, 1.0f, 1, 0, 1.0f);
				}

				playedDyingSound = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

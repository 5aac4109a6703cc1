/*
 * Defines a slow, long-range warrior that hurls a Boulder whose amount scales with its level. The
 * constructor sets health, movement and the sphere radii. prepareForRender lazily builds the
 * sprite from a SiegeGenerator and three modifiers, update copies location and orientation into
 * those modifiers and plays the timed death frames, and setFrame selects a 64-pixel span of the
 * sheet. Its dying sound is a single fixed clip instead of a random one.
 */
package com.norvator.games.allmighty.models.warriors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.OrientationModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.ActorMovementBehavior;
import com.norvator.games.allmighty.behaviors.WeaponDamageBehavior;
import com.norvator.games.allmighty.bitmapgenerators.SiegeGenerator;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.weapons.Boulder;

public class Siege extends Warrior {
	private static final long serialVersionUID = 987292283111781133L;

	// Measurement Constants
	private static final float ACTOR_SIZE = 150.0f;
	private static final float VISION_DISTANCE = 1200.0f;
	private static final float ATTACK_DISTANCE = 1000.0f;
	private static final float SPEED = 50.0f;
	private static final int MAX_FRAME_INDEX = 5;
	/**
	 * Negative per-level amount passed to each Boulder: a level-2 siege passes -40.
	 */
	private static final int DAMAGE_AMOUNT = -20;

	// Positions for 2D
	private static final float positionVertices[] = { -ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, -ACTOR_SIZE,
			WARRIOR_ZPOS, -ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS };

	// Indexes for 2D
	private static final short indices[] = { 0, 1, 2, 2, 3, 1 };

	// Game Object Attributes
	private transient Sprite texture = null;

	private TextureModifier textureModifier = null;
	private WorldCoordinateModifier worldCoordinateModifier = null;
	private OrientationModifier orientationModifier = null;

	// Economy Constants
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = -1;
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = -1;
	/**
	 * Per-level upkeep: at level 2 the siege contributes -10 food, -2 material and -2 money.
	 */
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = -5;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_COST_PER_LEVEL = 25;
	public static final int MONEY_COST_PER_LEVEL = 150;
	public static final int EDUCATION_COST_PER_LEVEL = 0;

	public Siege() {
		// Set before the try block, so the maximum health of 150 is applied even if the
		// configuration below throws.
		ACTOR_HEALTH_MAXIMUM = 150;
		try {
			behaviors.add(new ActorMovementBehavior(this));

			speed = SPEED;

			attackSphere.setSphereRadius(ATTACK_DISTANCE);
			visionSphere.setSphereRadius(VISION_DISTANCE);

			maximumFrameIndex = MAX_FRAME_INDEX;

			radialSize = ACTOR_SIZE;

			boundingSphere.setSphereRadius(ACTOR_SIZE);
			damageSphere.setSphereRadius(ACTOR_SIZE / 3.0f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void update() {
		super.update();

		try {
			if (worldCoordinateModifier != null) {
				worldCoordinateModifier.worldCoordinate.setAll(location);
			}

			if (orientationModifier != null) {
				orientationModifier.orientation.setAll(orientation);
			}

			// Death frames advance on the same timeline as Medic's: frame 3 after deadTime, frame
			// 4 one second later, and frame 5 two seconds later.
			if (isDead()) {
				if (System.currentTimeMillis() > deadTime) {
					setFrame(3);
				}

				if (System.currentTimeMillis() > deadTime + 1000) {
					setFrame(4);
				}

				if (System.currentTimeMillis() > deadTime + 2000) {
					setFrame(5);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void prepareForRender() {
		super.prepareForRender();

		// Texture is transient, so this block also runs after deserialization; unlike the
		// WarriorGenerator, the SiegeGenerator is given no items.
		if (texture == null) {
			try {
				drawing.setVertices(positionVertices);
				drawing.setIndexes(indices);

				SiegeGenerator generator = new SiegeGenerator();
				generator.id = teamColor + 6;
				generator.teamColor = teamColor;

				texture = TextureFactory.instance.createSprite(generator, 512.0f, 64.0f);
				texture.setSprite(0, 0, 64, 64);

				textureModifier = new TextureModifier(texture);
				worldCoordinateModifier = new WorldCoordinateModifier();
				orientationModifier = new OrientationModifier();

				worldCoordinateModifier.worldCoordinate.setAll(location);
				orientationModifier.orientation.setAll(orientation);

				drawing.clearModifiers();
				drawing.addModifier(textureModifier);
				drawing.addModifier(worldCoordinateModifier);
				drawing.addModifier(orientationModifier);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * While alive, any index above 2 gives frame 0, and any index above 5 gives 0 even when dead.
	 * The sprite then shows the range currentFrameIndex*64 to currentFrameIndex*64+64, for example
	 * 320 to 384 for frame 5.
	 */
	@Override
	public void setFrame(int index) {
		super.setFrame(index);

		try {
			if ((isDead() == false) && (index > 2)) {
				currentFrameIndex = 0;
			}

			if (index > maximumFrameIndex) {
				currentFrameIndex = 0;
			}

			if (texture != null) {
				texture.setSprite(0, currentFrameIndex * 64, 64, (currentFrameIndex * 64) + 64);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getEducationContribution() {
		return EDUCATION_CONTRIBUTION_PER_LEVEL * level;
	}

	@Override
	public int getFoodContribution() {
		return FOOD_CONTRIBUTION_PER_LEVEL * level;
	}

	@Override
	public int getHealthContribution() {
		return HEALTH_CONTRIBUTION_PER_LEVEL * level;
	}

	@Override
	public int getMaterialContribution() {
		return MATERIAL_CONTRIBUTION_PER_LEVEL * level;
	}

	@Override
	public int getMoneyContribution() {
		return MONEY_CONTRIBUTION_PER_LEVEL * level;
	}

	/**
	 * Launches a Boulder carrying -20 × level at the target, adds it to the playing layer, plays
	 * the siege clip and toggles the pose between frames 2 and 0.
	 */
	public void fireAt(Actor target) {
		super.fireAt(target);

		try {
			Boulder boulder = new Boulder(this, DAMAGE_AMOUNT * level);

			if (this.playerControlled || this.aiControlled) {
				// Inserted at index 0, ahead of any behaviors the Boulder already holds, and only
				// for player- or AI-controlled sieges.
				boulder.behaviors.add(0, new WeaponDamageBehavior(boulder));
			}

			boulder.fire(target);

			Engine.instance.addGameObject(boulder, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));

			attackSound();

			if (currentFrameIndex != 2) {
				setFrame(2);
			} else {
				setFrame(0);
			}

			// The network report comes last here, after the sound and frame change, so a failure
			// in any of those steps skips it.
			if (playerControlled) {
				GameControl.instance.networkFireAtActor(id, target.id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void attackSound() {
		try {
			Engine.instance.soundManager.play(R.raw.siege, 1.0f, 1.0f, 1, 0, 1.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void createSound() {
		try {
			if (playerControlled) {
				Engine.instance.soundManager.play(R.raw.siege, 1.0f, 1.0f, 1, 0, 1.0f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Plays one fixed clip instead of Warrior's random choice; the flag is set only after play
	 * returns, so a play that throws is retried on the next call.
	 */
	@Override
	public void dyingSound() {
		if (playedDyingSound == false) {
			try {
				Engine.instance.soundManager.play(R.raw.barrel_break, 1.0f, 1.0f, 1, 0, 1.0f);

				playedDyingSound = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

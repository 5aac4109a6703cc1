/*
 * Defines a warrior whose attack launches a HealMagic projectile that scales with its level. The
 * constructor sets movement and the sphere radii. prepareForRender lazily builds a team-colored
 * sprite from the items createItems lists and attaches three drawing modifiers, and update then
 * keeps those modifiers in step with location and orientation. setFrame maps a frame index onto a
 * 64-pixel span of the sprite sheet, keeping frames 3 to 5 for the timed death animation that
 * update drives.
 */
package com.norvator.games.allmighty.models.warriors;

import android.graphics.Color;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.OrientationModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.ActorMovementBehavior;
import com.norvator.games.allmighty.behaviors.WeaponDamageBehavior;
import com.norvator.games.allmighty.bitmapgenerators.WarriorGenerator;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.attributes.Leather;
import com.norvator.games.allmighty.models.attributes.TeamColor;
import com.norvator.games.allmighty.models.items.CrossHelmet;
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Head;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.items.Shoulders;
import com.norvator.games.allmighty.models.skeletons.Humanoid;
import com.norvator.games.allmighty.models.weapons.HealMagic;

import java.util.ArrayList;

public class Medic extends Warrior {
	private static final long serialVersionUID = 7929034858595403848L;

	// Measurement Constants
	private static final float ACTOR_SIZE = 100.0f;
	private static final float VISION_DISTANCE = 750.0f;
	private static final float ATTACK_DISTANCE = 110.0f;
	private static final float SPEED = 100.0f;
	/**
	 * Frames 0 to 2 are used while alive and frames 3 to 5 only while dead, as setFrame enforces.
	 */
	private static final int MAX_FRAME_INDEX = 5;
	/**
	 * Per-level amount passed to HealMagic in fireAt: a level-4 medic passes 12.
	 */
	private static final int DAMAGE_AMOUNT = 3;

	// Positions for 2D
	private static final float positionVertices[] = { -ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, -ACTOR_SIZE,
			WARRIOR_ZPOS, -ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS };

	// Indexes for 2D
	private static final short indices[] = { 0, 1, 2, 2, 3, 1 };

	// Game Object Attributes
	private transient Sprite texture = null;

	/**
	 * These are created together in prepareForRender and are null until then, which is why update
	 * checks them before copying location and orientation.
	 */
	private TextureModifier textureModifier = null;
	private WorldCoordinateModifier worldCoordinateModifier = null;
	private OrientationModifier orientationModifier = null;

	// Economy Attributes
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	/**
	 * Each level consumes one food, so getFoodContribution returns -3 at level 3, while the other
	 * contributions stay 0.
	 */
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = -1;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_COST_PER_LEVEL = 5;
	public static final int MONEY_COST_PER_LEVEL = 50;
	public static final int EDUCATION_COST_PER_LEVEL = 0;

	public Medic() {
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

			// The three checks run in order each tick, so the latest threshold passed wins: frame
			// 3 once past deadTime, frame 4 past deadTime + 1000, and frame 5 past deadTime +
			// 2000.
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

		// As a transient field, texture is not serialized, so it is null both on first render and
		// after deserialization, and this block then rebuilds the sprite and modifiers.
		if (texture == null) {
			try {
				drawing.setVertices(positionVertices);
				drawing.setIndexes(indices);

				WarriorGenerator generator = new WarriorGenerator();
				generator.id = teamColor + 3;
				generator.items = createItems();
				generator.skeleton = new Humanoid();
				generator.teamColor = teamColor;

				// Starts on the span 0 to 64 of the 512 by 64 sheet, the same span that
				// setFrame(0) selects.
				texture = TextureFactory.instance.createSprite(generator, 512.0f, 64.0f);
				texture.setSprite(0, 0, 64, 64);

				textureModifier = new TextureModifier(texture);
				worldCoordinateModifier = new WorldCoordinateModifier();
				orientationModifier = new OrientationModifier();

				worldCoordinateModifier.worldCoordinate.setAll(location);
				orientationModifier.orientation.setAll(orientation);

				// Clearing first leaves exactly these three modifiers on the drawing, in this
				// order.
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
	 * Overrides the frame super.setFrame chose: while alive, any index above 2 gives 0, and any
	 * index above maximumFrameIndex gives 0 even when dead. For example, setFrame(4) shows frame 0
	 * on a living medic.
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
				// Frame i maps to the range i*64 to i*64+64, so frame 2 gives 128 to 192; before
				// the sprite exists, only currentFrameIndex changes.
				texture.setSprite(0, currentFrameIndex * 64, 64, (currentFrameIndex * 64) + 64);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public ArrayList<Item> createItems() {
		ArrayList<Item> items = new ArrayList<Item>();

		try {
			Item feet = new Feet();
			feet.attributes = new ArrayList<>();
			feet.attributes.add(new Leather());
			items.add(feet);

			Item shoulders = new Shoulders();
			shoulders.attributes = new ArrayList<>();
			shoulders.attributes.add(new TeamColor(teamColor));
			items.add(shoulders);

			Item head = new Head();
			head.attributes = new ArrayList<>();
			// The head gets white, while the shoulders and helmet take this actor's
			// teamColor.
			head.attributes.add(new TeamColor(Color.WHITE));
			items.add(head);

			Item crossHelmet = new CrossHelmet();
			crossHelmet.attributes = new ArrayList<>();
			crossHelmet.attributes.add(new TeamColor(teamColor));
			items.add(crossHelmet);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return items;
	}

	/**
	 * Sends a HealMagic carrying 3 × level (level 2 gives 6) at the target and adds it to the
	 * playing layer; the damage behavior is attached only when the medic is player- or
	 * AI-controlled.
	 */
	public void fireAt(Actor target) {
		super.fireAt(target);

		try {
			HealMagic magic = new HealMagic(this, DAMAGE_AMOUNT * level);

			if (this.playerControlled || this.aiControlled) {
				magic.behaviors.add(new WeaponDamageBehavior(magic));
			}

			magic.fire(target);

			Engine.instance.addGameObject(magic, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));

			// Only a player-controlled medic reports the shot to the network, and any exception in
			// an earlier step skips the report.
			if (playerControlled) {
				GameControl.instance.networkFireAtActor(id, target.id);
			}

			attackSound();

			// Alternates the pose on each shot: any frame other than 2 switches to 2, and frame 2
			// switches back to 0.
			if (currentFrameIndex != 2) {
				setFrame(2);
			} else {
				setFrame(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void attackSound() {
		try {
			Engine.instance.soundManager.play(R.raw.heal, 1.0f, 1.0f, 1, 0, 1.0f);
		} catch (Exception e) {
			e.printStackTrace();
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

	@Override
	public void createSound() {
		try {
			// Only player-controlled medics play the creation sound, which is the same heal clip
			// as the attack.
			if (playerControlled) {
				Engine.instance.soundManager.play(R.raw.heal, 1.0f, 1.0f, 1, 0, 1.0f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

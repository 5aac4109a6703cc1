/*
 * Builds a warrior whose shots are Magic objects, on top of Warrior's shared location,
 * orientation, spheres and frame index. It has the same lifecycle as Archer, with a smaller
 * 90-unit quad, a higher food and material cost, five items and its own sound. The constructor
 * sets stats, and prepareForRender lazily creates the mesh, the sprite sheet and three render
 * modifiers. update then refreshes those modifiers and steps through the death frames. setFrame
 * maps an index to a 64-pixel cell of the sheet, and fireAt launches Magic, plays the sound,
 * reports player casts and toggles the attack pose.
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
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Head;
import com.norvator.games.allmighty.models.items.Hood;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.items.Shoulders;
import com.norvator.games.allmighty.models.items.Staff;
import com.norvator.games.allmighty.models.skeletons.Humanoid;
import com.norvator.games.allmighty.models.weapons.Magic;

import java.util.ArrayList;

/*
 * BattleMages have long range attacks with Magic.
 */
public class BattleMage extends Warrior {

	private static final long serialVersionUID = -813628464560723354L;

	private static final float ACTOR_SIZE = 90;

	/**
	 * Same quad layout as the Archer but with half-width 90, so the square is 180 by 180 units at
	 * WARRIOR_ZPOS.
	 */
	private static final float[] positionVertices = { -ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS,
			-ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS };

	private static final short[] indices;

	private static final int MAX_FRAME_INDEX = 5;

	private static final float SPEED = 100;

	private static final float ATTACK_DISTANCE = 750;

	private static final float VISION_DISTANCE = 1000;

	/**
	 * Costs and contributions per level; only the CONTRIBUTION constants are read here, each
	 * multiplied by level in the getters.
	 */
	public static final int MONEY_COST_PER_LEVEL = 100;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = -3;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_COST_PER_LEVEL = 0;
	public static final int MATERIAL_COST_PER_LEVEL = 10;

	/**
	 * Each Magic carries level * -4, for example -12 at level 3, the same rate as an Archer's
	 * arrow.
	 */
	private static final int DAMAGE_AMOUNT = -4;

	static {
		// Indices 0-1-2 and 2-3-1 split the square into two triangles that share the 1-2 diagonal.
		indices = new short[6];
		indices[0] = 0;
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		indices[5] = 1;
	}

	/*
	 * This is the textureModifier that keeps track of the current texture we
	 * are rendering for this warrior.
	 */
	private TextureModifier textureModifier = null;
	/*
	 * This is the worldCoordinate that keeps track of the 3D coordinates for
	 * this warrior.
	 */
	private WorldCoordinateModifier worldCoordinateModifier = null;
	/*
	 * This is the orientationModifier used to update the warrior's
	 * orientation.
	 */
	private OrientationModifier orientationModifier = null;

	/**
	 * Transient: after deserialization it is null, which makes the next prepareForRender build the
	 * sheet and modifiers again.
	 */
	transient private Sprite texture = null;

	public BattleMage() {
		super();
		// Set after super() so it replaces the value the Warrior constructor leaves.
		ACTOR_HEALTH_MAXIMUM = 50;

		try {

			behaviors.add(new ActorMovementBehavior(this));

			speed = SPEED;

			attackSphere.setSphereRadius(ATTACK_DISTANCE);
			visionSphere.setSphereRadius(VISION_DISTANCE);

			maximumFrameIndex = MAX_FRAME_INDEX;

			radialSize = ACTOR_SIZE;
			boundingSphere.setSphereRadius(ACTOR_SIZE);
			// The damage sphere radius is 90 / 3 = 30, inside the 90 bounding sphere; attack reach
			// 750 is below vision 1000.
			damageSphere.setSphereRadius(ACTOR_SIZE / 3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		super.update();
		try {

			// Null until the first prepareForRender; afterwards each update pushes the current
			// location and orientation into the modifiers the renderer reads.
			if (worldCoordinateModifier != null) {
				worldCoordinateModifier.worldCoordinate.setAll(location);
			}

			if (orientationModifier != null) {
				orientationModifier.orientation.setAll(orientation);
			}

			// The checks are not exclusive, so later ones overwrite earlier ones in the same
			// update: 0.5 s past deadTime leaves frame 3, 1.5 s leaves 4, and 2 s or later leaves
			// 5.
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * The warrior does not need access to the current Renderer. It
	 * communicates with the Renderer through RenderModifiers, which specify
	 * what to render and how to render it.
	 */
	@Override
	public void prepareForRender() {
		super.prepareForRender();
		// One-time setup keyed on texture, so repeated calls do nothing until texture is null
		// again.
		if (texture == null) {

			try {

				/*
				 * Pass the indexes and positionVertices to the drawing.
				 */
				drawing.setVertices(positionVertices);
				drawing.setIndexes(indices);

				/*
				 * This creates the sprite sheet texture for this warrior.
				 */
				WarriorGenerator bitmapGenerator = new WarriorGenerator();
				// Offset 11 for this class against 2 in Archer; the five items and the Humanoid
				// poses define what the generator draws.
				bitmapGenerator.id = teamColor + 11;
				bitmapGenerator.items = createItems();
				bitmapGenerator.skeleton = new Humanoid();
				bitmapGenerator.teamColor = teamColor;
				// The sheet is 512 by 64; the first 64 by 64 cell, frame 0, is shown until
				// setFrame picks another.
				texture = TextureFactory.instance.createSprite(bitmapGenerator, 512, 64);
				texture.setSprite(0, 0, 64, 64);

				/*
				 * This sets up all of the modifiers for this warrior. These
				 * modifiers will be used during rendering to update Shader
				 * values.
				 */

				textureModifier = new TextureModifier(texture);

				worldCoordinateModifier = new WorldCoordinateModifier();

				orientationModifier = new OrientationModifier();

				// Seeding the new modifiers here means the first render uses the current position
				// and facing before any update has run.
				worldCoordinateModifier.worldCoordinate.setAll(location);

				orientationModifier.orientation.setAll(orientation);

				drawing.clearModifiers();

				drawing.addModifier(textureModifier);

				drawing.addModifier(worldCoordinateModifier);

				drawing.addModifier(orientationModifier);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void setFrame(int index) {
		super.setFrame(index);

		try {

			/*
			 * Living warriors only use the walk and attack frames.
			 */
			if (!isDead() && index > 2) {
				// Replaces the index super.setFrame received: while alive, 3 to 5 fall back to 0,
				// so death poses appear only once isDead() is true.
				currentFrameIndex = 0;
			}
			/*
			 * Check to see if our frameIndex needs to loop around because we
			 * have reached the end of our frame count.
			 */

			if (index > maximumFrameIndex) {
				// Indices past maximumFrameIndex (5) wrap to 0 whatever the state.
				currentFrameIndex = 0;
			}

			if (texture != null) {

				// The cell begins at currentFrameIndex * 64 and spans 64, so frame 2 covers 128 to
				// 192; without a texture only the index is updated.
				texture.setSprite(0, currentFrameIndex * 64, 64, (currentFrameIndex * 64) + 64);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public ArrayList<Item> createItems() {
		// A fresh list per call in the order feet, staff, shoulders, head, hood; among the items
		// only the shoulders follow teamColor, while the rest use fixed colors or Leather. On an
		// exception the items added so far are returned.
		ArrayList<Item> items = new ArrayList<Item>();
		try {

			Item feet = new Feet();
			feet.attributes = new ArrayList<>();
			feet.attributes.add(new Leather());
			items.add(feet);

			Item staff = new Staff();
			staff.attributes = new ArrayList<>();
			// A fixed opaque color from Color.argb(255, 255, 126, 0), the same for every team.
			staff.attributes.add(new TeamColor(Color.argb(255, 255, 126, 0)));
			items.add(staff);

			Item shoulders = new Shoulders();
			shoulders.attributes = new ArrayList<>();
			shoulders.attributes.add(new TeamColor(teamColor));
			items.add(shoulders);

			Item head = new Head();
			head.attributes = new ArrayList<>();
			head.attributes.add(new TeamColor(Color.BLACK));
			items.add(head);

			Item hood = new Hood();
			hood.attributes = new ArrayList<>();
			hood.attributes.add(new TeamColor(Color.GRAY));
			items.add(hood);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public int getEducationContribution() {
		return level * EDUCATION_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public int getFoodContribution() {
		// Food is level * -3, so -6 at level 2; every other contribution is 0 at any level.
		return level * FOOD_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public int getHealthContribution() {
		return level * HEALTH_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public int getMaterialContribution() {
		return level * MATERIAL_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public int getMoneyContribution() {
		return level * MONEY_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public void fireAt(Actor target) {
		super.fireAt(target);

		try {

			Magic magic = new Magic(this, level * DAMAGE_AMOUNT);

			// WeaponDamageBehavior is placed first in the list, and only when the mage is player-
			// or AI-controlled; otherwise the Magic is fired without it.
			if (playerControlled || aiControlled) {
				magic.behaviors.add(0, new WeaponDamageBehavior(magic));
			}

			magic.fire(target);

			Engine.instance.addGameObject(magic, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));

			attackSound();

			// Only player-controlled casts are passed to GameControl, with the caster's and the
			// target's ids.
			if (playerControlled) {
				GameControl.instance.networkFireAtActor(id, target.id);
			}

			// Toggles between the attack pose 2 and frame 0 on successive casts.
			if (currentFrameIndex != 2) {
				setFrame(2);
			} else {
				setFrame(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void attackSound() {
		try {

			Engine.instance.soundManager.play(R.raw.magic, 1f, 1f, 1, 0, 1f);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	public void createSound() {
		try {

			// Plays only for a player-controlled mage, whereas attackSound plays whenever it is
			// called.
			if (playerControlled) {
				Engine.instance.soundManager.play(R.raw.magic, 1f, 1f, 1, 0, 1f);
			}

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

}

/*
 * Defines a warrior that shoots arrows, building on Warrior's shared state: location, orientation,
 * collision spheres and frame index. The constructor sets its stats. prepareForRender then lazily
 * builds a quad mesh, a generated sprite sheet and three render modifiers, and update copies
 * location and orientation into those modifiers on every tick while also advancing the death
 * animation. setFrame selects a 64-pixel cell from the sheet. fireAt spawns an Arrow, plays its
 * sound, reports player shots through GameControl and toggles the attack pose. The contribution
 * getters multiply per-level constants by level.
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
import com.norvator.games.allmighty.bitmapgenerators.WarriorGenerator;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.attributes.Leather;
import com.norvator.games.allmighty.models.attributes.Skin;
import com.norvator.games.allmighty.models.attributes.TeamColor;
import com.norvator.games.allmighty.models.attributes.Wood;
import com.norvator.games.allmighty.models.items.CrossBow;
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Head;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.items.Shoulders;
import com.norvator.games.allmighty.models.skeletons.Humanoid;
import com.norvator.games.allmighty.models.weapons.Arrow;

import java.util.ArrayList;

public class Archer extends Warrior {

	private static final long serialVersionUID = 8987370945071551675L;

	private static final float ACTOR_SIZE = 100;

	/**
	 * Four (x, y, z) corners of a square centred on the origin with half-width ACTOR_SIZE, all at
	 * WARRIOR_ZPOS: vertex 0 is (-100,-100), 1 is (100,-100), 2 is (-100,100) and 3 is (100,100),
	 * giving 200 by 200 units.
	 */
	private static final float[] positionVertices = { -ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS,
			-ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS, ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS };

	private static final short[] indices;

	private static final int MAX_FRAME_INDEX = 5;

	private static final float SPEED = 100;

	private static final float ATTACK_DISTANCE = 750;

	private static final float VISION_DISTANCE = 1000;

	/**
	 * Per-level economy constants; the getters multiply the CONTRIBUTION ones by level, while the
	 * COST ones are public and are not read in this class.
	 */
	public static final int MONEY_COST_PER_LEVEL = 75;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = -2;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_COST_PER_LEVEL = 0;
	public static final int MATERIAL_COST_PER_LEVEL = 5;

	/**
	 * A negative per-level amount given to each Arrow, so a level 3 archer fires arrows carrying
	 * -12.
	 */
	private static final int DAMAGE_AMOUNT = -4;

	static {
		// Two triangles, 0-1-2 and 2-3-1, share the diagonal between vertices 1 and 2 and together
		// cover the square.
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
	 * Transient, so a deserialized Archer starts with no sprite and the next prepareForRender
	 * rebuilds the sheet and the modifiers.
	 */
	transient private Sprite texture = null;

	public Archer() {
		super();
		// Assigned after super() so this value replaces whatever the Warrior constructor left
		// there.
		ACTOR_HEALTH_MAXIMUM = 50;

		try {
			behaviors.add(new ActorMovementBehavior(this));

			speed = SPEED;

			// Attack range 750 lies inside vision range 1000.
			attackSphere.setSphereRadius(ATTACK_DISTANCE);
			visionSphere.setSphereRadius(VISION_DISTANCE);

			maximumFrameIndex = MAX_FRAME_INDEX;

			radialSize = ACTOR_SIZE;
			boundingSphere.setSphereRadius(ACTOR_SIZE);
			// The damage sphere is a third of the actor size, about 33.3, well inside the 100
			// bounding sphere.
			damageSphere.setSphereRadius(ACTOR_SIZE / 3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		super.update();

		try {

			// The modifiers exist only after the first prepareForRender, so until then these
			// copies are skipped; afterwards the renderer reads the current location and
			// orientation through them each tick.
			if (worldCoordinateModifier != null) {
				worldCoordinateModifier.worldCoordinate.setAll(location);
			}

			if (orientationModifier != null) {
				orientationModifier.orientation.setAll(orientation);
			}

			// The three checks run in order within one update, so the last one passed wins: 1.5 s
			// after deadTime frames 3 then 4 are set and 4 remains, and from 2 s on every update
			// ends on frame 5.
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

		// Runs only while texture is null, so the mesh, sheet and modifiers are built once per
		// instance.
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
				// The generator id is teamColor plus 2 here, against 11 in BattleMage; the item
				// list and the Humanoid poses feed the drawing of the sheet.
				bitmapGenerator.id = teamColor + 2;
				bitmapGenerator.items = createItems();
				bitmapGenerator.skeleton = new Humanoid();
				bitmapGenerator.teamColor = teamColor;
				// A 512 by 64 sheet is built, then the first 64 by 64 cell, frame 0, is selected
				// before any setFrame call.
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

				// Seeding the new modifiers with the current location and orientation places the
				// first render correctly before update starts refreshing them.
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
				// Overrides whatever super.setFrame did with the index, so a living archer asked
				// for frame 3, 4 or 5 shows frame 0 instead.
				currentFrameIndex = 0;
			}
			/*
			 * Check to see if our frameIndex needs to loop around because we
			 * have reached the end of our frame count.
			 */

			if (index > maximumFrameIndex) {
				// Any index above maximumFrameIndex (5) wraps to 0, dead or alive.
				currentFrameIndex = 0;
			}

			if (texture != null) {

				// Each frame is a 64-pixel span starting at currentFrameIndex * 64, so frame 3
				// covers 192 to 256; before prepareForRender there is no texture and only the
				// index changes.
				texture.setSprite(0, currentFrameIndex * 64, 64, (currentFrameIndex * 64) + 64);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public ArrayList<Item> createItems() {
		// Returns a new list on each call, in the order feet, crossbow, shoulders, head, which is
		// the order handed to the WarriorGenerator; among the items only the shoulders take the
		// team color. If a step throws, the items added so far are still returned.
		ArrayList<Item> items = new ArrayList<Item>();
		try {

			Item feet = new Feet();
			feet.attributes = new ArrayList<>();
			feet.attributes.add(new Leather());
			items.add(feet);

			Item crossBow = new CrossBow();
			crossBow.attributes = new ArrayList<>();
			crossBow.attributes.add(new Wood());
			items.add(crossBow);

			Item shoulders = new Shoulders();
			shoulders.attributes = new ArrayList<>();
			shoulders.attributes.add(new TeamColor(teamColor));
			items.add(shoulders);

			Item head = new Head();
			head.attributes = new ArrayList<>();
			head.attributes.add(new Skin());
			items.add(head);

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
		// Food is the only nonzero contribution, at level times -2, so a level 4 archer yields -8;
		// the other getters return 0 for any level.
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

			// Arrow damage is level * -4, for example -8 at level 2.
			Arrow arrow = new Arrow(this, level * DAMAGE_AMOUNT);

			// The damage behavior goes first, at index 0, and only for player- or AI-controlled
			// shooters; any other archer fires the arrow without it.
			if (playerControlled || aiControlled) {
				arrow.behaviors.add(0, new WeaponDamageBehavior(arrow));
			}

			arrow.fire(target);

			Engine.instance.addGameObject(arrow, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));

			attackSound();

			// Only player-controlled shots are reported through GameControl, with the shooter's
			// and the target's ids.
			if (playerControlled) {
				GameControl.instance.networkFireAtActor(id, target.id);
			}

			// Alternates the pose: a shot fired while on frame 2 returns to frame 0, and a shot
			// from any other frame switches to 2.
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

			Engine.instance.soundManager.play(R.raw.bow_shoot, 1f, 1f, 1, 0, 1f);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	public void createSound() {
		try {

			// Unlike attackSound, this plays only for player-controlled archers.
			if (playerControlled) {
				Engine.instance.soundManager.play(R.raw.bow_shoot, 1f, 1f, 1, 0, 1f);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

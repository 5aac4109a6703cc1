/*
 * Defines a foot soldier that carries a spear and a shield. It builds its sprite sheet from
 * generated items on its first render, and on each update it copies its location and orientation
 * into the drawing modifiers. Because the modifiers stay null until prepareForRender creates them,
 * update has no on-screen effect before the first render. Frames 0 to 2 serve the living states,
 * and fireAt alternates between 2 and 0. Once the soldier is dead, frames 3, 4 and 5 follow at
 * one-second steps after deadTime. Damage and food upkeep scale with level, and every other
 * contribution is zero.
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
import com.norvator.games.allmighty.bitmapgenerators.WarriorGenerator;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.attributes.Leather;
import com.norvator.games.allmighty.models.attributes.Skin;
import com.norvator.games.allmighty.models.attributes.TeamColor;
import com.norvator.games.allmighty.models.attributes.Wood;
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Head;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.items.Shield;
import com.norvator.games.allmighty.models.items.Shoulders;
import com.norvator.games.allmighty.models.items.Spear;
import com.norvator.games.allmighty.models.skeletons.Humanoid;

import java.util.ArrayList;

public class Infrantry extends Warrior {

	private static final float SPEED = 100.0f;
	private static final float ATTACK_DISTANCE = 110.0f;
	private static final float VISION_DISTANCE = 750.0f;
	/**
	 * Half-width of the quad, the bounding radius and radialSize, and the base for the damage
	 * sphere radius.
	 */
	private static final float ACTOR_SIZE = 100.0f;
	private static final int MAX_FRAME_INDEX = 5;
	/**
	 * Scaled by level in fireAt; for example, level 2 passes -6 to attack.
	 */
	private static final int DAMAGE_AMOUNT = -3;
	
	/**
	 * Square quad of side 200, centred on the origin at WARRIOR_ZPOS.
	 */
	private static final float[] positionVertices =
	{
			//left bottom
			0.0f - ACTOR_SIZE, 0.0f - ACTOR_SIZE, WARRIOR_ZPOS,
			//right bottom
			0.0f + ACTOR_SIZE, 0.0f - ACTOR_SIZE, WARRIOR_ZPOS,
	        //left top
	        0.0f - ACTOR_SIZE, 0.0f + ACTOR_SIZE, WARRIOR_ZPOS,
	        //right top
	        0.0f + ACTOR_SIZE, 0.0f + ACTOR_SIZE, WARRIOR_ZPOS
	};
	
	/**
	 * Two triangles over the four corners, sharing vertices 1 and 2.
	 */
	private static final short[] indices =
	{
		0, 1, 2,
		2, 3, 1
	};
	
	//Graphics Modifiers
	private TextureModifier textureModifier;
	private WorldCoordinateModifier worldCoordinateModifier;
	private OrientationModifier orientationModifier;
	//Graphics Variables
	private transient Sprite texture;
	
	//Constructor
	public Infrantry()
	{
		// A null texture tells prepareForRender that the graphics still have to be built.
		textureModifier = null;
		worldCoordinateModifier = null;
		orientationModifier = null;
		texture = null;
		//Add our behaviors
		try {
			behaviors.add(new ActorMovementBehavior(this));
			//Set our speed
			speed = SPEED;
			//Set up our sphere colliders
			attackSphere.setSphereRadius(ATTACK_DISTANCE);
			visionSphere.setSphereRadius(VISION_DISTANCE);
			//Set up our frame count and size
			maximumFrameIndex = MAX_FRAME_INDEX;
			radialSize = ACTOR_SIZE;
			boundingSphere.setSphereRadius(ACTOR_SIZE);
			// The damage radius is one third of the bounding radius.
			damageSphere.setSphereRadius(ACTOR_SIZE / 3.0f);
		} catch (Exception e) {
			// An exception is only printed, so any setting after the failing line is left at its
			// inherited value.
			e.printStackTrace();
		}
	}	
	
	//Update
	public void update()
	{
		super.update();
		try {
			//Update our modifiers
			if(worldCoordinateModifier != null)
			{
				// Skipped until prepareForRender has created the modifiers.
				worldCoordinateModifier.worldCoordinate.setAll(location);
			}
			if(orientationModifier != null)
			{
				orientationModifier.orientation.setAll(orientation);
			}
			if(isDead())
			{
				//Step through the death frames over time
				if(System.currentTimeMillis() > deadTime)
				{
					// Each check is tested on its own, so after deadTime + 2000 ms an update calls
					// setFrame three times and frame 5 is the final result.
					setFrame(3);
				}
				if(System.currentTimeMillis() > (deadTime + 1000))
				{
					setFrame(4);
				}
				if(System.currentTimeMillis() > (deadTime + 2000))
				{
					setFrame(5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//Prepare for render
	public void prepareForRender()
	{
		super.prepareForRender();
		// The transient texture is null after deserialization or after a failed build, and either
		// case triggers a fresh build here.
		if(texture == null)
		{
			try {
				//Set our vertices
				drawing.setVertices(positionVertices);
				//Set our indices
				drawing.setIndexes(indices);
				//Create our graphics
				WarriorGenerator warriorGenerator = new WarriorGenerator();
				// Offset from teamColor; teamColor 2 gives id 3.
				warriorGenerator.id = teamColor + 1;
				warriorGenerator.items = createItems();
				warriorGenerator.skeleton = new Humanoid();
				warriorGenerator.teamColor = teamColor;
				// The 512 by 64 sheet holds 64-pixel frames, and the next line selects frame 0.
				texture = TextureFactory.instance.createSprite(warriorGenerator, 8 * 64, 64);
				//Set our sprite size
				texture.setSprite(0, 0, 64, 64);
				//Create our modifiers
				textureModifier = new TextureModifier(texture);
				worldCoordinateModifier = new WorldCoordinateModifier();
				orientationModifier = new OrientationModifier();
				//Set our modifiers values
				worldCoordinateModifier.worldCoordinate.setAll(location);
				orientationModifier.orientation.setAll(orientation);
				//Clear our modifiers
				drawing.clearModifiers();
				//Add our modifiers
				drawing.addModifier(textureModifier);
				// The drawing's modifiers were cleared first, so only these three remain after a
				// rebuild.
				drawing.addModifier(worldCoordinateModifier);
				drawing.addModifier(orientationModifier);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//Sets our current sprite frame
	public void setFrame(int i)
	{
		super.setFrame(i);
		try {
			if(!isDead())
			{
				// A living soldier cannot show death frames 3 to 5, so such a request is sent back
				// to frame 0.
				if(i > 2)
				{
					currentFrameIndex = 0;
				}
			}
			// Indices above 5 also reset to frame 0, even for a dead soldier.
			if(i > maximumFrameIndex)
			{
				currentFrameIndex = 0;
			}
			if(texture!= null)
			{
				// Each index moves the bounds by 64; index 4 gives 256 to 320.
				texture.setSprite(0, (64 * currentFrameIndex), 64, (64 * currentFrameIndex) + 64);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final int MATERIAL_COST_PER_LEVEL = 5;
	public static final int MONEY_COST_PER_LEVEL = 50;
	public static final int EDUCATION_COST_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	/**
	 * Food upkeep is the only non-zero contribution; level 3 gives -3.
	 */
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = -1;

	
	private static final long serialVersionUID = -284463372976878706L;
	
	@Override
	public ArrayList<Item> createItems() {
		// Feet, shield, spear, shoulders and head are added in that order, and a failure partway
		// returns the shorter list.
		ArrayList<Item> retval = new ArrayList<Item>();
		try {
			//Feet
			Item item = new Feet();
			item.attributes = new ArrayList<>();
			item.attributes.add(new Leather());
			retval.add(item);
			//Shield
			item = new Shield();
			item.attributes = new ArrayList<>();
			item.attributes.add(new Wood());
			retval.add(item);
			//Spear
			item = new Spear();
			item.attributes = new ArrayList<>();
			item.attributes.add(new Wood());
			retval.add(item);
			//Shoulders
			item = new Shoulders();
			item.attributes = new ArrayList<>();
			// The shoulders carry the team colour, which is the only team-dependent item.
			item.attributes.add(new TeamColor(teamColor));
			retval.add(item);
			//Head
			item = new Head();
			item.attributes = new ArrayList<>();
			item.attributes.add(new Skin());
			retval.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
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
	public int getEducationContribution() {
		return level * EDUCATION_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public int getHealthContribution() {
		return level * HEALTH_CONTRIBUTION_PER_LEVEL;
	}

	@Override
	public int getFoodContribution() {
		return level * FOOD_CONTRIBUTION_PER_LEVEL;
	}

	public void fireAt(Actor other)
	{
		super.fireAt(other);
		try {
			// The damage is computed before the frame change, so the animation state has no effect
			// on the amount.
			attack(other, DAMAGE_AMOUNT * level);
			attackSound();
			// Toggling means every second shot shows the attack frame and the shots between show
			// idle.
			if(currentFrameIndex != 2)
			{
				//Play attack animation
				setFrame(2);
			}
			else
			{
				//Return to idle animation
				setFrame(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void attackSound() {
		try {
			// Chooses between the two clang sounds with about equal probability.
			if(Math.random() > 0.5)
			{
				Engine.instance.soundManager.play(R.raw.sword_clang_2, 1f, 1f, 1, 0, 1f);
			}
			else
			{
				Engine.instance.soundManager.play(R.raw.sword_clang, 1f, 1f, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void createSound() {
		try {
			// The unsheath sound plays only for player-controlled soldiers.
			if(playerControlled)
			{
				Engine.instance.soundManager.play(R.raw.sword_unsheath, 1f, 1f, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}

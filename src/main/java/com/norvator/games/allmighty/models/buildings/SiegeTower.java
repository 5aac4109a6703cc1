/*
 * Models the siege tower, a building that also attacks. The constructor sets collision, damage,
 * attack and vision radii. fireAt creates a boulder whose damage grows with level, gives it damage
 * handling only under player or AI control, launches it at the target and adds it to the playing
 * layer. Rendering follows the shared pattern: the first prepareForRender builds the quad and the
 * team-coloured sprite, and setFrame then moves the sprite window. Contributions multiply
 * per-level constants by level and by health over maximum health, and the tower consumes food.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.WeaponDamageBehavior;
import com.norvator.games.allmighty.bitmapgenerators.SiegeTowerGenerator;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.weapons.Boulder;

public class SiegeTower extends Building
{
	private static final long serialVersionUID = -3951183385317721838L;
	
	private static final float ACTOR_SIZE = 150f;
	/**
	 * Indices for two triangles, (0,1,2) and (2,3,1), spanning the four corner vertices.
	 */
	private static final short[] indices = new short[] {0, 1, 2, 2, 3, 1};

	public static final int MATERIAL_COST_PER_LEVEL = 100;
	public static final int MONEY_COST_PER_LEVEL = 1000;
	public static final int EDUCATION_COST_PER_LEVEL = 1;
	
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = -3;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	
	// how much damage each boulder deals per level
	private static final int DAMAGE_AMOUNT = -10;
	
	/**
	 * The tower attacks out to 150 * 8 = 1200 units.
	 */
	private static final float ATTACK_DISTANCE = ACTOR_SIZE * 8f;
	/**
	 * Vision reaches 300 units beyond the attack radius, giving 1500.
	 */
	private static final float VISION_DISTANCE = ATTACK_DISTANCE + 300f;

	/**
	 * Transient, so after deserialization it is null and the next prepareForRender call rebuilds
	 * the sprite.
	 */
	private transient Sprite siegeTowerTexture = null;
	private TextureModifier siegeTowerTextureModifier = null;
	
	// ctor
	public SiegeTower()
	{
		this.boundingSphere.setSphereRadius(ACTOR_SIZE);        
		this.damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
		this.attackSphere.setSphereRadius(ATTACK_DISTANCE);        
		this.visionSphere.setSphereRadius(VISION_DISTANCE);
	}

	@Override
	public void prepareForRender()
	{
		super.prepareForRender();

		if (siegeTowerTexture == null)
		{
			try
			{
				// A 300-unit square centred on location at the building depth. For location (1000,
				// 0), x spans 850 to 1150 and y spans -150 to 150.
				float[] coords = new float[] { location.x-ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x-ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS};
				drawing.setVertices(coords);
				drawing.setIndexes(indices);
				
				SiegeTowerGenerator generator = new SiegeTowerGenerator();
				generator.teamColor = teamColor;
				// The generator id is the team colour plus this class's offset of 109.
				generator.id = teamColor + 109;

				// A throw here leaves siegeTowerTexture null, and the next render pass tries
				// again.
				siegeTowerTexture = TextureFactory.instance.createSprite(generator, 1024, 128);
				siegeTowerTexture.setSprite(0, 0, 128, 128);

				siegeTowerTextureModifier = new TextureModifier(siegeTowerTexture);

				drawing.clearModifiers();
				drawing.addModifier(siegeTowerTextureModifier);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setFrame(int frame)
	{
		super.setFrame(frame);

		try
		{
			if (siegeTowerTexture != null)
			{
				int textureHeightPerFrame = 128;
				// Frame n selects the 128-unit band from n * 128. For example, frame 2 gives (0,
				// 256) to (128, 384).
				siegeTowerTexture.setSprite(0, frame * textureHeightPerFrame, 128, frame * textureHeightPerFrame + textureHeightPerFrame);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public int getEducationContribution()
	{
		return EDUCATION_CONTRIBUTION_PER_LEVEL * level * (health/this.getMaximumHealth());
	}

	@Override
	public int getFoodContribution()
	{
		// At full health, level 2 yields -3 * 2 = -6 food.
		return FOOD_CONTRIBUTION_PER_LEVEL * level * (health/this.getMaximumHealth());
	}

	@Override
	public int getHealthContribution()
	{
		return HEALTH_CONTRIBUTION_PER_LEVEL * level * (health/this.getMaximumHealth());
	}

	@Override
	public int getMaterialContribution()
	{
		return MATERIAL_CONTRIBUTION_PER_LEVEL * level * (health/this.getMaximumHealth());
	}

	@Override
	public int getMoneyContribution()
	{
		return MONEY_CONTRIBUTION_PER_LEVEL * level * (health/this.getMaximumHealth());
	}
	
	@Override
	public int getName()
	{
		return R.string.siegetower_name;
	}

	@Override
	public int getEducationCost()
	{
		// Level 1 needs no education, and every higher level needs 1.
		return level==1?0:EDUCATION_COST_PER_LEVEL;
	}

	@Override
	public int getMaterialCost()
	{
		return MATERIAL_COST_PER_LEVEL;
	}

	@Override
	public int getMoneyCost()
	{
		return MONEY_COST_PER_LEVEL;
	}
	
	@Override
	public void fireAt(Actor target)
	{
		// The base class handles the shot first, and then this method spawns the projectile.
		super.fireAt(target);

		// Any exception while creating, firing or registering the boulder is printed and
		// swallowed, so fireAt never throws from this block.
		try
		{
			// create the projectile
			Boulder b = new Boulder(this, DAMAGE_AMOUNT * level);

			// handle damage
			if (playerControlled || aiControlled)
				b.behaviors.add(new WeaponDamageBehavior(b));

			// fire projectile at the target 
			b.fire(target);

			// add the projectile to the scene
			Engine.instance.addGameObject(b, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));

			// bow shoot sound
			Engine.instance.soundManager.play(R.raw.bow_shoot, 1.0f, 1.0f, 1, 0, 1);
		}
		catch (Exception e)
		{
			// A failure here also skips the firing sound, because the sound is played last inside
			// the try.
			e.printStackTrace();
		}		
	}
	
	@Override
	public void createSound()
	{
		// The firing sound in fireAt is not limited to player control, but this building sound is.
		try
		{
			// only create sound if this is being controlled by the player
			if (playerControlled)
				Engine.instance.soundManager.play(R.raw.siege, 1.0f, 1.0f, 1, 0, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

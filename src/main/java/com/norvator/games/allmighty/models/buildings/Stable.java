/*
 * Models the stable, a building with no yields. The constructor sets its collision and damage
 * radii. prepareForRender creates the square quad and a team-coloured sprite once, and setFrame
 * afterwards shifts the sprite window to the given frame. All five contribution constants are 0,
 * so the contribution getters report 0. Material, money and education costs are fixed at 100, 800
 * and 2 for every level.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.StableGenerator;

public class Stable extends Building
{
	private static final long serialVersionUID = 5051587113603976266L;
	
	private static final float ACTOR_SIZE = 150f;
	/**
	 * Two triangles over four vertices, with vertices 1 and 2 shared along the diagonal.
	 */
	private static final short[] indices = new short[] {0, 1, 2, 2, 3, 1};

	public static final int MATERIAL_COST_PER_LEVEL = 100;
	public static final int MONEY_COST_PER_LEVEL = 800;
	public static final int EDUCATION_COST_PER_LEVEL = 2;
	
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	
	/**
	 * Left out of serialization, so a restored stable has no sprite until prepareForRender runs
	 * again.
	 */
	private transient Sprite stableTexture = null;
	private TextureModifier stableTextureModifier = null;

	// ctor
	public Stable()
	{
		this.boundingSphere.setSphereRadius(ACTOR_SIZE);        
		this.damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
	}

	@Override
	public void prepareForRender()
	{
		super.prepareForRender();

		if (stableTexture == null)
		{
			try
			{
				// Corners at location plus or minus 150. For example, location (300, 300) produces
				// a square from (150, 150) to (450, 450) at the building depth.
				float[] coords = new float[] { location.x-ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x-ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS};
				drawing.setVertices(coords);
				drawing.setIndexes(indices);

				StableGenerator generator = new StableGenerator();
				generator.teamColor = teamColor;
				// This class's offset of 112 is added to the team colour to form the generator id.
				generator.id = teamColor + 112;

				// If this throws, stableTexture remains null and creation is retried on the next
				// prepareForRender call.
				stableTexture = TextureFactory.instance.createSprite(generator, 1024, 128);
				stableTexture.setSprite(0, 0, 128, 128);

				stableTextureModifier = new TextureModifier(stableTexture);

				// The drawing ends up with this texture modifier alone.
				drawing.clearModifiers();
				drawing.addModifier(stableTextureModifier);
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
			if (stableTexture != null)
			{
				int textureHeightPerFrame = 128;
				// For example, frame 4 covers 512 to 640 along the second coordinate.
				stableTexture.setSprite(0, frame * textureHeightPerFrame, 128, frame * textureHeightPerFrame + textureHeightPerFrame);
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
		return R.string.stable_name;
	}

	@Override
	public int getEducationCost()
	{
		// The education cost does not depend on level, so even level 1 costs 2.
		return EDUCATION_COST_PER_LEVEL;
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
	public void createSound()
	{
		try
		{
			// only create sound if this is being controlled by the player
			if (playerControlled)
				Engine.instance.soundManager.play(R.raw.stable, 1.0f, 1.0f, 1, 0, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

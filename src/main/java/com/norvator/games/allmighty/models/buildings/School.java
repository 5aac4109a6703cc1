/*
 * Models the school building, whose only yield is education. The constructor sets the collision
 * and damage radii. prepareForRender creates the quad geometry and a team-coloured sprite once,
 * guarded by the null sprite field, and setFrame shifts the sprite window to later animation
 * frames. Each contribution getter multiplies its per-level constant by level and by health over
 * maximum health. Money and material costs are flat, and the education cost depends only on
 * whether the level is 1.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.SchoolGenerator;

public class School extends Building
{
	private static final long serialVersionUID = 6274393875364812833L;
	
	private static final float ACTOR_SIZE = 150f;
	/**
	 * Index pairs for two triangles over the four vertices, sharing vertices 1 and 2 along the
	 * diagonal.
	 */
	private static final short[] indices = new short[] {0, 1, 2, 2, 3, 1};

	public static final int MATERIAL_COST_PER_LEVEL = 50;
	public static final int MONEY_COST_PER_LEVEL = 800;
	public static final int EDUCATION_COST_PER_LEVEL = 2;
	
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 1;
	
	/**
	 * Not serialized, so a deserialized school has a null sprite and prepareForRender regenerates
	 * the texture.
	 */
	private transient Sprite schoolTexture = null;
	private TextureModifier schoolTextureModifier = null;
	
	// ctor
	public School()
	{
		this.boundingSphere.setSphereRadius(ACTOR_SIZE);        
		this.damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
	}

	@Override
	public void prepareForRender()
	{
		super.prepareForRender();

		if (schoolTexture == null)
		{
			try
			{
				// Four corners of a square with half-width ACTOR_SIZE around location. For
				// location (0, 0), the corners are (-150,-150), (150,-150), (-150,150) and
				// (150,150), all at the building depth.
				float[] coords = new float[] { location.x-ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x-ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS};
				drawing.setVertices(coords);
				drawing.setIndexes(indices);
				
				SchoolGenerator generator = new SchoolGenerator();
				generator.teamColor = teamColor;
				// The id adds this class's offset of 105 to the team colour.
				generator.id = teamColor + 105;

				// A failed creation leaves schoolTexture null, so rendering retries creation on
				// the next call. The window starts on frame 0.
				schoolTexture = TextureFactory.instance.createSprite(generator, 1024, 128);
				schoolTexture.setSprite(0, 0, 128, 128);

				schoolTextureModifier = new TextureModifier(schoolTexture);

				drawing.clearModifiers();
				drawing.addModifier(schoolTextureModifier);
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
			if (schoolTexture != null)
			{
				int textureHeightPerFrame = 128;
				// Selects a band 128 units tall starting at frame * 128. For example, frame 1
				// gives (0, 128) to (128, 256).
				schoolTexture.setSprite(0, frame * textureHeightPerFrame, 128, frame * textureHeightPerFrame + textureHeightPerFrame);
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
		// At full health, level 3 yields 1 * 3 = 3 education.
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
		return R.string.school_name;
	}

	@Override
	public int getEducationCost()
	{
		// Upgrading costs 2 education, except at level 1, which costs 0.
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
	public void createSound()
	{
		try
		{
			// only create sound if this is being controlled by the player
			if (playerControlled)
				Engine.instance.soundManager.play(R.raw.school_bell, 1.0f, 1.0f, 1, 0, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

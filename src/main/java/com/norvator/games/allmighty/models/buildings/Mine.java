/*
 * Models the mine building. The constructor sizes its collision and damage spheres.
 * prepareForRender builds a textured square and its sprite on first use, and setFrame then moves
 * the sprite window to an animation frame. The contribution getters multiply per-level constants
 * by level and by health over maximum health, so the mine gives money and takes away health. The
 * cost getters return flat prices. setFrame changes nothing until prepareForRender has created the
 * sprite.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.MineGenerator;

public class Mine extends Building
{
	private static final long serialVersionUID = 3862574450025987342L;
	
	private static final float ACTOR_SIZE = 150f;
	/**
	 * Two triangles, (0,1,2) and (2,3,1), that together cover the four corner vertices built in
	 * prepareForRender.
	 */
	private static final short[] indices = new short[] {0, 1, 2, 2, 3, 1};

	public static final int MATERIAL_COST_PER_LEVEL = 100;
	public static final int MONEY_COST_PER_LEVEL = 1000;
	public static final int EDUCATION_COST_PER_LEVEL = 2;

	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 50;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = -5;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	
	/**
	 * Transient, so after deserialization this is null and the next prepareForRender call rebuilds
	 * the quad and the sprite.
	 */
	private transient Sprite mineTexture = null;
	private TextureModifier mineTextureModifier = null;
	
	// ctor
	public Mine()
	{
		this.boundingSphere.setSphereRadius(ACTOR_SIZE);        
		this.damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
	}

	@Override
	public void prepareForRender()
	{
		super.prepareForRender();

		if (mineTexture == null)
		{
			try
			{
				// Corners of a 300-unit square centred on location, in the order (-x,-y), (+x,-y),
				// (-x,+y), (+x,+y). For location (500, 200), x runs from 350 to 650 and y from 50
				// to 350. Only the location at first build is used.
				float[] coords = new float[] { location.x-ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y-ACTOR_SIZE, Building.BUILDING_ZPOS, location.x-ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS, location.x+ACTOR_SIZE, location.y+ACTOR_SIZE, Building.BUILDING_ZPOS};
				drawing.setVertices(coords);
				drawing.setIndexes(indices);
				
				MineGenerator generator = new MineGenerator();
				generator.teamColor = teamColor;
				generator.id = teamColor + 104;

				// If createSprite throws, mineTexture stays null and the next prepareForRender
				// call tries again.
				mineTexture = TextureFactory.instance.createSprite(generator, 1024, 128);
				mineTexture.setSprite(0, 0, 128, 128);

				mineTextureModifier = new TextureModifier(mineTexture);

				// Clearing first leaves this texture modifier as the only modifier on the drawing.
				drawing.clearModifiers();
				drawing.addModifier(mineTextureModifier);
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
			if (mineTexture != null)
			{
				int textureHeightPerFrame = 128;
				// Frames are 128-unit bands along the second coordinate, so frame 2 selects (0,
				// 256) to (128, 384).
				mineTexture.setSprite(0, frame * textureHeightPerFrame, 128, frame * textureHeightPerFrame + textureHeightPerFrame);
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
		// At full health, level 2 yields 50 * 2 = 100 money.
		return MONEY_CONTRIBUTION_PER_LEVEL * level * (health/this.getMaximumHealth());
	}
	
	@Override
	public int getName()
	{
		return R.string.mine_name;
	}

	@Override
	public int getEducationCost()
	{
		// Level 1 costs no education, and every other level costs 2.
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
				Engine.instance.soundManager.play(R.raw.hammering_forge, 1.0f, 1.0f, 1, 0, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Non-attacking building with a 150-unit collision square and a team-coloured sprite. The
 * constructor sizes only the bounding and damage spheres. prepareForRender lazily builds the quad
 * and texture, and setFrame moves the sprite window. Costs are fixed per level, and every
 * contribution is zero.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.BarracksGenerator;

public class Barracks extends Building {
	private static final long serialVersionUID = 7321707749953975730L;
	private transient Sprite guildTexture = null;
	private TextureModifier guildTextureModifier = null;

	/**
	 * Half the square's side, so the quad spans 300 units, and it also sets the bounding sphere
	 * radius.
	 */
	private static final float ACTOR_SIZE = 150f;
	public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
	public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int FOOD_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
	public static final int MATERIAL_COST_PER_LEVEL = 10;
	public static final int MONEY_COST_PER_LEVEL = 500;
	public static final int EDUCATION_COST_PER_LEVEL = 1;
	
	/**
	 * Two triangles over the four corners: (0,1,2) and (2,3,1).
	 */
	private static short[] indices = new short[] {0, 1, 2, 2, 3, 1};
	
	public Barracks() {
		boundingSphere.setSphereRadius(ACTOR_SIZE);
		damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
	}
	
	@Override
	public void prepareForRender() {
		super.prepareForRender();
		
		// The sprite is transient, so after deserialization it is null and the quad and texture
		// are rebuilt at the current location.
		if(guildTexture == null) {
			try {
				float[] vertices = new float[] 
						{
							location.x - ACTOR_SIZE,
							location.y - ACTOR_SIZE,
							Building.BUILDING_ZPOS,
							location.x + ACTOR_SIZE,
							location.y - ACTOR_SIZE,
							Building.BUILDING_ZPOS,
							location.x - ACTOR_SIZE,
							location.y + ACTOR_SIZE,
							Building.BUILDING_ZPOS,
							location.x + ACTOR_SIZE,
							location.y + ACTOR_SIZE,
							Building.BUILDING_ZPOS
						};
				
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				
				BarracksGenerator ag = new BarracksGenerator();
				ag.teamColor = teamColor;
				// The id combines team colour with an offset of 110, while ArrowTower uses 100.
				ag.id = teamColor+110;
				guildTexture = TextureFactory.instance.createSprite(ag, 1024f, 128f);
				guildTexture.setSprite(0, 0, 128, 128);
				guildTextureModifier = new TextureModifier(guildTexture);
				// Clearing first leaves this texture as the only modifier on the mesh.
				drawing.clearModifiers();
				drawing.addModifier(guildTextureModifier);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void setFrame(int frame) {
		super.setFrame(frame);
		
		// Frame 3 gives setSprite(0, 384, 128, 512). Nothing happens until prepareForRender has
		// built the sprite.
		try{
			if(guildTexture != null)
				guildTexture.setSprite(0, (frame*128), 128, (frame*128)+128);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Every per-level contribution constant is zero, so each contribution getter returns 0.
	 */
	@Override
	public int getEducationContribution() {
		return level * EDUCATION_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}

	@Override
	public int getFoodContribution() {
		return level * FOOD_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}

	@Override
	public int getHealthContribution() {
		return level * HEALTH_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}

	@Override
	public int getMaterialContribution() {
		return level * MATERIAL_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}
	
	@Override
	public int getMoneyContribution() {
		return level * MONEY_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}

	@Override
	public int getName() {
		return R.string.barracks_name;
	}
	
	@Override
	public int getEducationCost() {
		// Level 1 costs no education, and every other level costs 1.
		return this.level == 1 ? 0 : EDUCATION_COST_PER_LEVEL;
	}

	@Override
	public int getMaterialCost() {
		return MATERIAL_COST_PER_LEVEL;
	}
	
	@Override
	public int getMoneyCost() {
		return MONEY_COST_PER_LEVEL;
	}
	
	@Override
	public void createSound() {
		try
		{
			// The hammer sound plays only when the barracks is player-controlled.
			if(playerControlled)
				Engine.instance.soundManager.play(R.raw.hammer_1, 1, 1, 1, 0, 1);
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
}

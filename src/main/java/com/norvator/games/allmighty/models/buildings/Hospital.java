package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.HospitalGenerator;

/**
 * Building that costs 50 material, 800 money, and 1 education after level 1. At full health it
 * yields 5 health per level.
 */
public class Hospital extends Building {
	private static final float 	ACTOR_SIZE 		= 150.0f;
	
	public static final int 	MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
	public static final int 	EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
	public static final int 	HEALTH_CONTRIBUTION_PER_LEVEL 	= 5;
	public static final int 	FOOD_CONTRIBUTION_PER_LEVEL 	= 0;

	public static final int		MATERIAL_COST_PER_LEVEL			= 50;
	public static final int		EDUCATION_COST_PER_LEVEL		= 1;
	public static final int		MONEY_COST_PER_LEVEL			= 800;
	public static final int 	MONEY_CONTRIBUTION_PER_LEVEL 	= 0;

	private static final long 	serialVersionUID 	= -96290185537790185L;

	private static short 		indices[] 			= new short[6];
	
	/**
	 * This field is transient, so it is null after deserialization and prepareForRender rebuilds
	 * the sprite and its modifier.
	 */
	private transient Sprite 				hospitalTexture 			= null;
	private TextureModifier 				hospitalTextureModifier 	= null;
		
	public Hospital() {
		super();
		// The bounding sphere matches the 150 half-width of the quad. The damage sphere is 0.6 of
		// it, which is 90.
		boundingSphere.setSphereRadius(ACTOR_SIZE);
		damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
	}
	@Override
	public int getMaterialContribution() {
		return level * MATERIAL_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}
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
		// health / getMaximumHealth() is integer division, so the factor is 1 at full health and 0
		// while damaged. A level 4 hospital at full health gives 4 * 5 = 20 health.
		return level * HEALTH_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}
	@Override
	public int getMoneyContribution() {
		return level * MONEY_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
	}
	@Override
	public int getName() {
		return R.string.hospital_name;
	}
	@Override
	public int getMaterialCost() {
		// The cost is the same at every level, because level is not used.
		return MATERIAL_COST_PER_LEVEL;
	}
	@Override
	public int getEducationCost() {
		// The first level costs no education, and every later level costs 1.
		return (level == 1) ? 0 : EDUCATION_COST_PER_LEVEL;
	}
	@Override
	public int getMoneyCost() {
		return MONEY_COST_PER_LEVEL;
	}
	@Override
	public void setFrame(int anIndex) {
		super.setFrame(anIndex);
		try {	
			// Before the first render there is no sprite, so only super sees the frame.
			// prepareForRender later starts at frame 0 regardless.
			if (hospitalTexture != null) {									// If our texture exists...
				// Each frame is a 128-wide band. Index 1 covers 128 to 256.
				hospitalTexture.setSprite(0, anIndex * 128, 128, anIndex * 128 + 128);		// Set the texture frame to the desired frame.
			}
		} catch (Exception anE) {
			anE.printStackTrace();
		}
	}
	@Override
	public void prepareForRender() { 
		super.prepareForRender();
		// Vertices are built from location only here. A hospital moved after its first render
		// keeps its old quad until the sprite is rebuilt.
		if (hospitalTexture == null) {				// If our sprite is not been defined...
			try {
				// This is a 300 by 300 quad centred on location, with corners ordered (-,-),
				// (+,-), (-,+), (+,+) to match the index list.
				float vertices[] = new float[] {
						(location.x - ACTOR_SIZE), (location.y - ACTOR_SIZE), Building.BUILDING_ZPOS,
					    (location.x + ACTOR_SIZE), (location.y - ACTOR_SIZE), Building.BUILDING_ZPOS,
					    (location.x - ACTOR_SIZE), (location.y + ACTOR_SIZE), Building.BUILDING_ZPOS,
					    (location.x + ACTOR_SIZE), (location.y + ACTOR_SIZE), Building.BUILDING_ZPOS,
					  };
				drawing.setVertices(vertices);	// Assign where the vertices go.
				drawing.setIndexes(indices);			// Assign the indexes where the definitions for the vertices are located in the buffer.

				HospitalGenerator thisGenerator = new HospitalGenerator();			// Create the generator that will generate our image.
				thisGenerator.teamColor = teamColor;									// Set the team color for this generator.
				thisGenerator.id = teamColor + 103;									// Set the id so it's different for each team color so we can reuse them.
				hospitalTexture = TextureFactory.instance.createSprite(thisGenerator, 1024.0f, 128.0f);
																	// Create the sprite using renderer instance variable to help us create the sprite.
				hospitalTexture.setSprite(0, 0, 128, 128);		// Set the texture frame to the first frame.
				hospitalTextureModifier = new TextureModifier(hospitalTexture);		// Set the modifier for the texture we will be drawing.
				// Clearing first leaves only this sprite's modifier on the drawing when the sprite
				// is rebuilt.
				drawing.clearModifiers();											// Clear the modifiers before adding (to make sure it's empty).
				drawing.addModifier(hospitalTextureModifier);								// Add this valid sprite to the drawing for giving the drawing information about our sprite.
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	@Override
	public void createSound() {
		try {
			// Only the player's hospitals make a sound.
			if (playerControlled) {
				Engine.instance.soundManager.play(	R.raw.ambulance, 1.0f, 1.0f, 1, 0, 1.0f);	// Play select hospital sound
			}
		} catch (Exception anException) {
			anException.printStackTrace();
		}
	}
	static {
		// Two triangles, 0-1-2 and 2-3-1, cover the quad. The array is static, so every hospital's
		// drawing shares it.
		indices[0] = 0;
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		indices[5] = 1;
	}
}

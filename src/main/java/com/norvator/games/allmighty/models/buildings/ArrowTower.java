/*
 * Building that attacks within range by launching arrows. The constructor sizes its collision,
 * damage, attack and vision spheres. prepareForRender lazily builds a quad at the current location
 * with a team-coloured sprite, and setFrame moves the sprite window. fireAt creates an arrow, adds
 * it to the playing layer, plays a sound and, for player-controlled towers, reports the shot over
 * the network. Its cost and contribution getters return fixed per-level values.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.WeaponDamageBehavior;
import com.norvator.games.allmighty.bitmapgenerators.ArrowTowerGenerator;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.weapons.Arrow;

public class ArrowTower extends Building{
	private static final long serialVersionUID = 2835159942517738986L;
	private transient Sprite arrowTowerTexture = null;
	private TextureModifier arrowTowerTextureModifier = null;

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
	public static final int MATERIAL_COST_PER_LEVEL = 50;
	public static final int MONEY_COST_PER_LEVEL = 500;
	public static final int EDUCATION_COST_PER_LEVEL = 1;
	
	private static final float VISION_DISTANCE = 1500f;
	private static final float ATTACK_DISTANCE = 1000f;
	/**
	 * Negative so the hit subtracts health. fireAt multiplies it by level, so level 3 gives -18.
	 */
	private static final int DAMAGE_AMOUNT = 6 * -1;
	
	/**
	 * Two triangles over the four corners: (0,1,2) and (2,3,1).
	 */
	private static short[] indices = new short[] {0, 1, 2, 2, 3, 1};
	
	public ArrowTower() {
		boundingSphere.setSphereRadius(ACTOR_SIZE);
		damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
		attackSphere.setSphereRadius(ATTACK_DISTANCE);
		visionSphere.setSphereRadius(VISION_DISTANCE);
	}
	
	@Override
	public void prepareForRender() {
		super.prepareForRender();
		
		// The sprite is transient, so after deserialization it is null and the quad and texture
		// are rebuilt at the current location.
		if(arrowTowerTexture == null) {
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
				
				ArrowTowerGenerator ag = new ArrowTowerGenerator();
				ag.teamColor = teamColor;
				// The id combines team colour with an offset of 100 here, while Barracks uses 110.
				ag.id = teamColor+100;
				// The sheet is 1024 by 128, and the first window is set to a 128 by 128 cell.
				arrowTowerTexture = TextureFactory.instance.createSprite(ag, 1024f, 128f);
				arrowTowerTexture.setSprite(0, 0, 128, 128);
				arrowTowerTextureModifier = new TextureModifier(arrowTowerTexture);
				// Clearing first leaves this texture as the only modifier on the mesh.
				drawing.clearModifiers();
				drawing.addModifier(arrowTowerTextureModifier);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void setFrame(int frame) {
		super.setFrame(frame);
		
		try{
			if(arrowTowerTexture != null)
				arrowTowerTexture.setSprite(0, (frame*128), 128, (frame*128)+128);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Every per-level contribution constant is zero, so each contribution getter returns 0 at any
	 * level.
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
		return R.string.arrowtower_name;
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
	public void fireAt(Actor actor) {
		super.fireAt(actor);
		
		try {
			Arrow arrow = new Arrow(this, DAMAGE_AMOUNT * this.level);
			// The damage behavior is attached only under player or AI control. Otherwise the arrow
			// is still fired and added to the layer.
			if(playerControlled || aiControlled)
				arrow.behaviors.add(new WeaponDamageBehavior(arrow));
			arrow.fire(actor);
			Engine.instance.addGameObject(arrow, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
			attackSound();
			
			// Only player-controlled towers broadcast the shot over the network.
			if(playerControlled) {
				GameControl.instance.networkFireAtActor(id, actor.id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void attackSound() {
		try
		{
			Engine.instance.soundManager.play(R.raw.bow_shoot, 1, 1, 1, 0, 1);
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	
	@Override
	public void createSound() {
		try
		{
			// The build sound plays only for player-controlled towers.
			if(playerControlled)
				Engine.instance.soundManager.play(R.raw.bow_shoot, 1, 1, 1, 0, 1);
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
}

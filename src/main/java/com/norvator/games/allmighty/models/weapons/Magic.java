/*
 * Targeting spell projectile with the same size, speed and lifetime as HealMagic, but drawing the
 * fire_ball resource. In update it copies both the position and the object's orientation into its
 * modifiers instead of spinning. Setup happens lazily in prepareForRender, and removal after the
 * lifetime is left to Weapon.update.
 */
package com.norvator.games.allmighty.models.weapons;

import com.norvator.gameengine.android.core.rendering.modifiers.OrientationModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;
import com.norvator.games.allmighty.models.Actor;

public class Magic extends Weapon
{
	private static final long serialVersionUID = -5359364346884506494L;
	/**
	 * Bounding sphere radius and half the quad's side, so the square is 70 units wide.
	 */
	private static final float ACTOR_SIZE = 35.0f;
	/**
	 * Milliseconds after hitTime before an inactive instance is removed.
	 */
	private static final long ACTOR_LIFETIME = 2000l;
	private static final float ACTOR_SPEED = 600.0f;
	
	private transient Sprite texture = null;
	private TextureModifier textureModifier = null;
	private WorldCoordinateModifier worldCoordinateModifier = null;
	private OrientationModifier orientationModifier = null;	
	private static short[] indices = new short[]{0,1,2,2,3,1}; 
	private static final float[] positionVertices = new float[] 
	{
	   -ACTOR_SIZE, -ACTOR_SIZE,
	   	WEAPON_ZPOS,
	   	ACTOR_SIZE, -ACTOR_SIZE,
	   	WEAPON_ZPOS,
	   	-ACTOR_SIZE, ACTOR_SIZE,
	   	WEAPON_ZPOS,
	   	ACTOR_SIZE, ACTOR_SIZE,
	   	WEAPON_ZPOS
	};	
	
	public Magic(Actor controllingActor, int initDamageAmount)
	{
		super(controllingActor);
		try
		{
			boundingSphere.sphereRadius = ACTOR_SIZE;
			damageAmount = initDamageAmount;
			speed = ACTOR_SPEED;	
			timeAfterHit = ACTOR_LIFETIME;
			location.setAll(controllingActor.location);				
			// Set only by the spells; Arrow, Boulder and Spear keep the base default of false.
			followTarget = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	public void update()
	{
		super.update();
		try
		{
			if( worldCoordinateModifier != null )
				worldCoordinateModifier.worldCoordinate.setAll(location);
			// The modifier follows the object each tick, so any change to the object's orientation
			// shows in the next frame drawn.
			if(orientationModifier != null)
				orientationModifier.orientation.setAll(orientation);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void prepareForRender()
	{
		super.prepareForRender();
		// The transient texture is the set-up flag, so this block runs once per instance and again
		// after deserialization.
		if( texture == null )
		{
			try
			{
				this.drawing.setVertices(positionVertices);
				this.drawing.setIndexes(indices);
				final ResourceBitmap generator = new ResourceBitmap();
				generator.id = R.drawable.fire_ball;
				this.texture = TextureFactory.instance.createSprite(generator,64,64);
				this.texture.setSprite(0, 0, 64, 64);
				this.textureModifier = new TextureModifier(this.texture);
				this.worldCoordinateModifier = new WorldCoordinateModifier();
				this.orientationModifier = new OrientationModifier();
				this.worldCoordinateModifier.worldCoordinate.setAll(location);
				this.orientationModifier.orientation.setAll(orientation);
				// Cleared before adding so that only these three modifiers drive the drawing.
				this.drawing.clearModifiers();
				this.drawing.addModifier(this.textureModifier);
				this.drawing.addModifier(this.worldCoordinateModifier);
				this.drawing.addModifier(this.orientationModifier);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}

/*
 * Boulder projectile that spins while in flight and switches to its second frame on any hit. It
 * relies on the Weapon base for movement and removal and builds its quad, sprite and modifiers
 * lazily in prepareForRender. In update it copies position into the world modifier, but turns the
 * orientation modifier itself rather than following the object's orientation.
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

public class Boulder extends Weapon
{
	private static final long serialVersionUID = 5071985567986657447L;
	private static final float ACTOR_SIZE = 50.0f;
	/**
	 * Milliseconds the boulder lingers after going inactive before Weapon.update removes it, so 3
	 * seconds.
	 */
	private static final long ACTOR_LIFETIME = 3000l;
	private static final float ACTOR_SPEED = 400.0f;
	/**
	 * Frames 0 and 1; setFrame resets anything above 1 to 0.
	 */
	private static final int MAX_FRAME_INDEX = 1;
	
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
	
	public Boulder(Actor controllingActor, int initDamageAmount)
	{
		super(controllingActor);
		try
		{
			boundingSphere.sphereRadius = ACTOR_SIZE;
			damageAmount = initDamageAmount;
			speed = ACTOR_SPEED;	
			timeAfterHit = ACTOR_LIFETIME;
			location.setAll(controllingActor.location);				
			maximumFrameIndex = MAX_FRAME_INDEX;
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
			if(orientationModifier != null)
			{
				// The boulder spins only while active, 12.5 degrees per update; after 29 updates z
				// reaches 362.5 and is set back to 0, not to 2.5.
				if( this.isActive )
					orientationModifier.orientation.z += 12.5f;
				if( orientationModifier.orientation.z > 360.0f )
					orientationModifier.orientation.z = 0.0f;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void prepareForRender()
	{
		super.prepareForRender();
		// Runs once per instance, and again after deserialization because the texture is
		// transient; the initial orientation is copied from the object here and is only spun after
		// that.
		if( texture == null )
		{
			try
			{
				this.drawing.setVertices(positionVertices);
				this.drawing.setIndexes(indices);
				final ResourceBitmap generator = new ResourceBitmap();
				generator.id = R.drawable.boulder_frames;
				this.texture = TextureFactory.instance.createSprite(generator,128,64);
				this.texture.setSprite(0, 0, 64, 64);
				this.textureModifier = new TextureModifier(this.texture);
				this.worldCoordinateModifier = new WorldCoordinateModifier();
				this.orientationModifier = new OrientationModifier();
				this.worldCoordinateModifier.worldCoordinate.setAll(location);
				this.orientationModifier.orientation.setAll(orientation);
				// Clearing first keeps earlier modifiers from stacking with these three.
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
	
	public void setFrame(int frameIndex)
	{
		super.setFrame(frameIndex);
		try
		{
			if( frameIndex > this.maximumFrameIndex)
				this.currentFrameIndex = 0;
			if(this.texture != null)
			{
				// Frame 1 selects 0,64,64,128, the second 64-pixel band.
				this.texture.setSprite(0, this.currentFrameIndex*64, 64, (this.currentFrameIndex*64) + 64);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}	
	
	public void setHitFrame()
	{
		super.setHitFrame();
		try
		{
			// Every hit shows frame 1 whatever the target, unlike Arrow's choice by target type.
			this.setFrame(1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

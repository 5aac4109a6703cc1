/*
 * Large spear projectile with fixed damage that draws the single-frame arrow resource on a
 * 250-unit square. prepareForRender builds the sprite and modifiers once, and update then copies
 * position and orientation into them. Frame changes fall through to the plain Weapon setters,
 * which only store the index.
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

public class Spear extends Weapon
{
	private static final long serialVersionUID = 6348098309440750205L;
	/**
	 * The largest weapon size here; it is also the bounding sphere radius.
	 */
	private static final float ACTOR_SIZE = 125.0f;
	/**
	 * Applied as-is to damageAmount, because the constructor takes no damage argument, unlike the
	 * other weapons.
	 */
	private static final int ACTOR_DAMAGE = -12;
	private static final long ACTOR_LIFETIME = 2000l;
	/**
	 * The slowest of the weapons, against 400 for Arrow and Boulder and 600 for the spells.
	 */
	private static final float ACTOR_SPEED = 350.0f;
	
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
	
	public Spear(Actor controllingActor)
	{
		super(controllingActor);
		try
		{
			boundingSphere.sphereRadius = ACTOR_SIZE;
			damageAmount = ACTOR_DAMAGE;
			speed = ACTOR_SPEED;	
			timeAfterHit = ACTOR_LIFETIME;
			// The spear starts at the firing actor; a null controllingActor throws here, the catch
			// prints it, and the fields set above keep their values.
			location.setAll(controllingActor.location);				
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
		// The transient texture doubles as the set-up flag, so this block runs once and again
		// after deserialization.
		if( texture == null )
		{
			try
			{
				this.drawing.setVertices(positionVertices);
				this.drawing.setIndexes(indices);
				final ResourceBitmap generator = new ResourceBitmap();
				// A single 64-pixel region, set below and never changed.
				generator.id = R.drawable.arrow;
				this.texture = TextureFactory.instance.createSprite(generator,64,64);
				this.texture.setSprite(0, 0, 64, 64);
				this.textureModifier = new TextureModifier(this.texture);
				this.worldCoordinateModifier = new WorldCoordinateModifier();
				this.orientationModifier = new OrientationModifier();
				this.worldCoordinateModifier.worldCoordinate.setAll(location);
				this.orientationModifier.orientation.setAll(orientation);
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

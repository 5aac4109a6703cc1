/*
 * Arrow projectile with a three-frame sprite strip. The constructor tunes the Weapon base,
 * prepareForRender builds the quad, sprite and modifiers once, and update copies position and
 * orientation into those modifiers each tick; until that setup runs, the null checks skip the
 * copy. setHitFrame picks an impact frame by target type, and setFrame maps it to a 64-pixel band
 * of the sprite.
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
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.warriors.Siege;
import com.norvator.games.allmighty.models.warriors.Warrior;

public class Arrow extends Weapon
{
	private static final long serialVersionUID = 3295983668490695912L;
	/**
	 * Half the quad's side and also the bounding sphere radius, so the drawn square is 100 units
	 * wide.
	 */
	private static final float ACTOR_SIZE = 50.0f;
	/**
	 * Milliseconds; Weapon.update removes the arrow once it is inactive and this long has passed
	 * since hitTime.
	 */
	private static final long ACTOR_LIFETIME = 2000l;
	private static final float ACTOR_SPEED = 400.0f;
	private static final int MAX_FRAME_INDEX = 2;
	
	/**
	 * Transient, so after deserialization it is null and prepareForRender rebuilds the whole
	 * setup.
	 */
	private transient Sprite texture = null;
	private TextureModifier textureModifier = null;
	private WorldCoordinateModifier worldCoordinateModifier = null;
	private OrientationModifier orientationModifier = null;	
	/**
	 * Triangles (0,1,2) and (2,3,1) over the four corners below together cover the square.
	 */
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
	
	public Arrow(Actor controllingActor, int initDamageAmount)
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
		// The texture doubles as the set-up flag, so this block runs once per instance.
		if( texture == null )
		{
			try
			{
				this.drawing.setVertices(positionVertices);
				this.drawing.setIndexes(indices);
				final ResourceBitmap generator = new ResourceBitmap();
				generator.id = R.drawable.arrow_frames;
				this.texture = TextureFactory.instance.createSprite(generator,256,64);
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
	
	public void setFrame(int frameIndex)
	{
		super.setFrame(frameIndex);
		try
		{
			// The base already stored frameIndex; only values above the maximum are reset, e.g. 3
			// becomes 0.
			if( frameIndex > this.maximumFrameIndex)
				this.currentFrameIndex = 0;
			if(this.texture != null)
			{
				// Frame n selects the band from n*64 to n*64+64, e.g. frame 2 gives 0,128,64,192.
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
			// Buildings and siege warriors show frame 2, other warriors frame 1; any other target
			// keeps index 0 from the base call, without the sprite region being set again.
			if( currentTarget instanceof Building )
			{
				this.setFrame(2);
			}
			else if( currentTarget instanceof Warrior )
			{
				final Warrior target = (Warrior)currentTarget;
				if( target instanceof Siege )
					this.setFrame(2);
				else
					this.setFrame(1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}

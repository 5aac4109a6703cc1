package com.norvator.games.allmighty.models.weapons;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.games.allmighty.behaviors.WeaponMovementBehavior;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;

/**
 * Base for projectiles. It holds targeting, damage and the removal timer, and drives movement
 * through WeaponMovementBehavior.
 */
public class Weapon extends GameObject
{
	private static final long serialVersionUID = 2467710869308333735L;
	public static final float WEAPON_ZPOS = 0.1f;
	
	public int damageAmount = 0; // the amount of damage a hit with this weapon will do
	public Vector3D firedFrom = new Vector3D(); // the position this weapon was fired from
	public Actor controllerActor = null; // a reference to the actor that fired this weapon
	public Vector3D target = new Vector3D(); // a reference to the location of the target
	public Actor currentTarget = null; // a reference to the actor this weapon is targetting
	public float speed = 0.0f; // the speed of this weapon
	public boolean isActive = false; // the flag whether the weapon is free or in use
	public boolean followTarget = false; // follow the target that was hit
	public long hitTime = 0l; // the time at which this weapon hit its target
	public long timeAfterHit = 0l; // the time after the hit that this weapon is removed
	public int currentFrameIndex = 0; // the current index of the frame 
	public int maximumFrameIndex = 0; // the maximum allowed frame index
	
	private WeaponMovementBehavior weaponMovementBehavior = null; // the ai behavior for movement for this weapon
	
	public Weapon(Actor controller)
	{
		super();
		try
		{
			controllerActor = controller;
			weaponMovementBehavior = new WeaponMovementBehavior(this);
			behaviors.add(weaponMovementBehavior);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void fire(Actor at)
	{
		try
		{
			// Captures the controller's location at firing time. A null controllerActor throws
			// here, and the target and active flag are then left unset.
			firedFrom.setAll(controllerActor.location);
			this.currentTarget = at;
			isActive = true;
			weaponMovementBehavior.reset();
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
			// Keeps the collision sphere on the weapon every update.
			boundingSphere.location.setAll(location);
			// Removed timeAfterHit ms after hitTime, so a hit at t with a 2000 ms lifetime leaves
			// at t + 2000. An unfired weapon has isActive false and hitTime 0, so it is removed on
			// its first update unless fire runs first. Removal looks only in scene layer 1.
			if( !isActive && System.currentTimeMillis() > hitTime + timeAfterHit )
				Engine.instance.removeGameObject(this,Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setFrame(int frameIndex)
	{
		// No range check here. The subclasses that use a frame strip clamp the index themselves.
		this.currentFrameIndex = frameIndex;
	}
	
	public void setHitFrame()
	{
		// Subclasses call this first, then choose their own hit frame.
		this.currentFrameIndex = 0;
	}
}

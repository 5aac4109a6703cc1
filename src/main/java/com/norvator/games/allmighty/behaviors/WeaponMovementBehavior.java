/*
 * Moves a weapon each frame along a straight path from the point stored by reset() toward an aim
 * point near its current target. Progress is a 0..1 fraction, advanced by speed times frame time
 * divided by the path length. The weapon stops at the path end, or when the aim point enters its
 * bounding sphere, and then signals a hit once it lies in the target's damage sphere.
 */
package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.models.weapons.Weapon;

public class WeaponMovementBehavior extends Behavior {

	private static final long serialVersionUID = 680172976182637380L;
	public float distance = 0;
	protected Weapon weapon = null; 
	
	private Vector3D resetLocation = new Vector3D();
	private float lerp = 0;
	private float pixelAmount = 0;
	
	public WeaponMovementBehavior(Weapon weapon){
		super(weapon);
		this.weapon = weapon;
	}
	
	public void update(){
		try{
			// Example: speed 200 and a 16 ms frame give 3.2 units; over a distance of 320, lerp
			// grows by 0.01 per frame.
			pixelAmount = weapon.speed * (Engine.instance.frameTime / 1000.0f);			
			lerp += (pixelAmount / distance);
			
			//Automatically seek target
			if(weapon.followTarget){
				// Running reset() every frame restarts the path from the new location, so the
				// weapon keeps chasing a moving target.
				Vector3D.linearInterpolate(weapon.location, resetLocation, weapon.target, lerp);
				reset();
			}
			//Seek target set
			else if (1 >= lerp && weapon.isActive){
				Vector3D.linearInterpolate(weapon.location, resetLocation, weapon.target, lerp);							
			}
			//End of path reached
			else if(lerp > 1.0f && weapon.isActive){
				Vector3D.linearInterpolate(weapon.location, resetLocation, weapon.target, 1.0f);
				weapon.isActive = false;
			}
			
			//Check bounds
			if(weapon.isActive && weapon.boundingSphere.inSphere(weapon.target)){
				weapon.hitTime = System.currentTimeMillis();
				weapon.isActive = false;
			}
			
			//Check hit target
			if(weapon.currentTarget.damageSphere.inSphere(weapon.location) && !weapon.isActive){
				weapon.setHitFrame();
			}
						
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void reset(){
		try{			
			lerp = 0;
			distance = Vector3D.distance(weapon.location, weapon.currentTarget.location);
			resetLocation.setAll(weapon.location);
			//Seek center
			weapon.target.x = (weapon.currentTarget.location.x - (weapon.boundingSphere.sphereRadius / 2.0f) + (float)(Math.random() * weapon.boundingSphere.sphereRadius));
			weapon.target.y = (weapon.currentTarget.location.y - (weapon.boundingSphere.sphereRadius / 2.0f) + (float)(Math.random() * weapon.boundingSphere.sphereRadius));
			weapon.target.z = weapon.currentTarget.location.z;
			Vector3D.setOrientationTo(weapon.orientation, weapon.location, weapon.target);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}

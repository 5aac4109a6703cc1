package com.norvator.gameengine.android.core.models;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;

/**
 * Sphere around a location, with a point-containment test and a sphere-overlap test, both based on
 * the distance between centers.
 */
public class BoundingSphere implements Serializable{
	private static final long serialVersionUID = 907406796939081369L;
	public Vector3D location = new Vector3D();
	public float sphereRadius = 0f;
	
	public BoundingSphere(float radius){
		sphereRadius = radius;
	}
	
	public void setSphereRadius(float radius){
		sphereRadius = radius;
	}
	
	
	public boolean inSphere(Vector3D vector){
		boolean inCollision = false;
		float distance = Vector3D.distance(this.location, vector);
		// The test is strict: a point exactly at the radius counts as outside.
		if(distance < sphereRadius)
			inCollision = true;
		return inCollision;
	}
	
	public boolean inCollision(BoundingSphere other){
		boolean inCollision = false;
		float radiusSum = sphereRadius+other.sphereRadius;
		float distance = Vector3D.distance(this.location, other.location);
		// Radii 3 and 4 with centers 7 apart give 7 < 7, which is false, so touching spheres do
		// not collide.
		if(distance < radiusSum)
			inCollision = true;
		return inCollision;
	}
}

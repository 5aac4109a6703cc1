/*
 * GameObject with an optional BoundingBox that is used for box overlap and point containment
 * tests.
 */
package com.norvator.gameengine.android.core.models;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;

public class SolidObject extends GameObject implements Serializable{
	private static final long serialVersionUID = 5003486833933012162L;
	public BoundingBox BoundingBox;
	
	public boolean isCollision(SolidObject obj){
		// If either object has no box, the result is no collision.
		if(this.BoundingBox != null && obj.BoundingBox != null)
			return BoundingBox.isCollision(obj.BoundingBox);
		else
			return false;
	}
	
	public boolean inObject(Vector3D location){
		boolean inObject = false;
		// With no box, the result is false.
		if(this.BoundingBox != null)
			inObject = this.BoundingBox.inBox(location);
		return inObject;
	}
}

/*
 * Axis-aligned box defined by two opposite corners, given in any order, with overlap and
 * containment tests. Each bound getter takes the minimum or maximum of the two corners on one
 * axis. Both corners must be set before any getter is called.
 */
package com.norvator.gameengine.android.core.models;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;

public class BoundingBox implements Serializable{
	private static final long serialVersionUID = -7880907690575413334L;
	private Vector3D[] box = new Vector3D[2];
	
	public BoundingBox(){
	}
	
	public BoundingBox(Vector3D point1, Vector3D point2){
		setPoints(point1, point2);
	}
	
	public void setPoints(Vector3D point1, Vector3D point2){
		box[0] = point1;
		box[1] = point2;
	}

	public boolean isCollision(BoundingBox box){
		boolean box_collision = false;
		// Only this box's corners are checked here; the other box's getters also need both of its
		// corners set.
		if(this.box[0] != null && this.box[1] != null){
			// The strict comparisons mean boxes that only touch do not collide: x 0..10 against
			// 10..20 gives 10 > 10, which is false.
			boolean xi = getUpperX() > box.getLowerX() && box.getUpperX() > getLowerX();
			boolean yi = getUpperY() > box.getLowerY() && box.getUpperY() > getLowerY();
			boolean zi = getUpperZ() > box.getLowerZ() && box.getUpperZ() > getLowerZ();

			if(xi && yi && zi)
				box_collision = true;
		}
		return box_collision;
	}
	
	public boolean inBox(Vector3D point){
		boolean inBox = false;
		if(box[0] != null && box[1] != null){
			// Containment is inclusive, so a point lying on a face counts as inside.
			if(point.x <= getUpperX() && point.x >= getLowerX()
			   && point.y <= getUpperY() && point.y >= getLowerY()
			   && point.z <= getUpperZ() && point.z >= getLowerZ())
				inBox = true;
		}
		return inBox;
	}
	
	public float getUpperX(){
		float x = 0f;
		// Starts from corner 0's value and keeps the larger one, so the order of the corners does
		// not matter.
		for(int i = 0; i < box.length; i++){
			if(i==0)
				x = box[i].x;
			if(box[i].x > x)
				x = box[i].x;
		}
		return x;
	}
	
	public float getUpperY(){
		float y = 0f;
		for(int i = 0; i < box.length; i++){
			if(i==0)
				y = box[i].y;
			if(box[i].y > y)
				y = box[i].y;
		}
		return y;
	}
	
	public float getUpperZ(){
		float z = 0f;
		for(int i = 0; i < box.length; i++){
			if(i==0)
				z = box[i].z;
			else{
				if(box[i].z > z)
					z = box[i].z;
			}
		}
		return z;
	}
	
	public float getLowerX(){
		float x = 0f;
		for(int i = 0; i < box.length; i++){
			if(i==0)
				x = box[i].x;
			else{
				if(box[i].x < x)
					x = box[i].x;
			}
		}
		return x;
	}
	
	public float getLowerY(){
		float y = 0f;
		for(int i = 0; i < box.length; i++){
			if(i==0)
				y = box[i].y;
			if(box[i].y < y)
				y = box[i].y;
		}
		return y;
	}
	
	public float getLowerZ(){
		float z = 0f;
		for(int i = 0; i < box.length; i++){
			if(i==0)
				z = box[i].z;
			else{
				if(box[i].z < z)
					z = box[i].z;
			}
		}
		return z;
	}
}

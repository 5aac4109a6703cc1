/*
 * Polygon in the plane given by its vertices' x and y, with a ray-casting test for whether a point
 * lies inside.
 */
package com.norvator.gameengine.android.core.models;

import com.norvator.gameengine.android.core.coordinates.Vector3D;

import java.io.Serializable;
import java.util.ArrayList;

public class Area  implements Serializable{
	public ArrayList<Vector3D> plane = new ArrayList<Vector3D>();
	private static final long serialVersionUID = 305283690150987865L;

	//Ray Casting algorithm
	/**
	* Check if the provided location is inside the area.
	* <p>
	*/
	public boolean inArea(Vector3D point) {
		boolean c=false;
		// Only vertices 0 to size-2 are used; j starts at size-2, so the first edge joins that
		// vertex back to vertex 0, and each edge the ray crosses flips c.
		for(int i=0, j=plane.size()-2; i<plane.size()-1; j=i++) {
			if( ((plane.get(i).y<=point.y && point.y<plane.get(j).y) || (plane.get(j).y <=point.y && point.y<plane.get(i).y)) && (point.x < (plane.get(j).x - plane.get(i).x) * (point.y - plane.get(i).y) / (plane.get(j).y - plane.get(i).y) + plane.get(i).x) ) 
				if(c==true) c=false;
				else  c = true;
		}
		return c;
	}
}

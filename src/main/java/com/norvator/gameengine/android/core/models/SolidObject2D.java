/*
 * Holds a list of 2D Areas with add, remove and emptiness checks; inView returns true
 * unconditionally.
 */
package com.norvator.gameengine.android.core.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SolidObject2D implements Serializable{
	private static final long serialVersionUID = -584119330168159855L;
	public ArrayList<Area> areas = new ArrayList<Area>();
	
	public boolean inView(){
		return true;
	}
	
	public void removeArea(Area area){
		// Removes the first Area that equals the argument.
		areas.remove(area);
	}
	
	public void addArea(Area area){
		areas.add(area);
	}
	
	public boolean hasAreas(){
		return areas.size() > 0;
	}
}

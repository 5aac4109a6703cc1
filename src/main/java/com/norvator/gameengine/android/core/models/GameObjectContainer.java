/*
 * GameObject that owns a list of child objects and passes draw, prepareForRender and update down
 * to each child after handling itself, so objects can nest into trees.
 */
package com.norvator.gameengine.android.core.models;

import java.util.ArrayList;

/***
 * 
 * Class GameObjectContainer. This class extends GameObject.
 *
 */
public class GameObjectContainer extends GameObject{

	private static final long serialVersionUID = 5318623905839141794L;
	private ArrayList<GameObject> children = new ArrayList<GameObject>(); 

	@Override
	public void draw(){
		super.draw();
		try{
			int c = 0;
			// An exception from one child ends the loop and skips the later children in this call.
			while(c < children.size()){
				children.get(c).draw();
				c++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void prepareForRender(){
		super.prepareForRender();
		try{
			int c = 0;
			while(c < children.size()){
				children.get(c).prepareForRender();
				c++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	

	@Override
	public void update(){
		super.update();
		try{
			int c = 0;
			while(c < children.size()){
				children.get(c).update();
				c++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	public ArrayList<GameObject> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself, so later changes made to that list change the children.
	 */
	public void setChildren(ArrayList<GameObject> children) {
		this.children = children;
	}
}

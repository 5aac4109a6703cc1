package com.norvator.gameengine.android.core.models;

import java.io.Serializable;

/**
 * Logic attached to one GameObject.
 */
public abstract class Behavior implements Serializable{

	private static final long serialVersionUID = 854517338134124423L;
	private GameObject gameObject = null;
	
	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void reset(){}
	
	/**
	 * This method will be called by the engine,
	 * in order to manipulate the gameObject associated with the Behavior.
	 */
	public abstract void update();
	
	public Behavior(GameObject gameObject){
		this.gameObject = gameObject;
	}
}

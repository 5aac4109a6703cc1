/*
 * Scene object holding position, orientation, a mesh and a list of Behaviors. update runs the
 * behaviors, and draw renders the mesh. getBoundingSphere moves the sphere to the current location
 * before returning it.
 */
package com.norvator.gameengine.android.core.models;

import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.interfaces.OnGameObjectUserEventListener;
import com.norvator.gameengine.android.core.rendering.components.Mesh;

import java.io.Serializable;
import java.util.ArrayList;

public class GameObject implements Serializable{
	private static final long serialVersionUID = -3640123622245014312L;

	public String		                    id;
	public int 		                		type;
	public Vector3D							location = new Vector3D();
	public Vector3D							orientation = new Vector3D();
	/**
	 * The radius stays 100 until setSphereRadius is called.
	 */
	public BoundingSphere					boundingSphere = new BoundingSphere(100);
	public Mesh								drawing = new Mesh();//This member is used in draw()
	public boolean							hasDrawing = true;
	public ArrayList<Behavior>				behaviors = new ArrayList<Behavior>();//for storing and removing behaviors
	public OnGameObjectUserEventListener	gameObjectUserEventListener = null;

	public void draw(){
		try{
			if(drawing != null)
				drawing.draw();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void prepareForRender(){}

	public void update(){
		try{
			int b = 0;
			// Behaviors run in list order; an exception stops the remaining ones for this call,
			// because the catch sits outside the loop.
			while(b < behaviors.size()){
				behaviors.get(b).update();
				b++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	public BoundingSphere getBoundingSphere(){
		//update bounding sphere
		boundingSphere.location.setAll(location);
		return boundingSphere;
	}
}

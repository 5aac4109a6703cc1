/*
 * Holds the parts of a saved game for Java serialization: objects, settings, camera, actor and
 * enemy AI states, and the background layer. Every non-null object it references must also be
 * serializable, or writing fails. All fields start null except actors, which starts as an empty
 * list.
 */
package com.norvator.games.allmighty.control;

import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Camera;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.models.ActorSavedState;
import com.norvator.games.allmighty.models.EnemyAISavedState;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedGame implements Serializable {

	private static final long serialVersionUID = -4433104079753708136L;
	
	public ArrayList<GameObject> gameObjects = null;
	public GameSettings gameSettings = null;
	public Camera camera = null;
	public ArrayList<ActorSavedState> actors = new ArrayList<ActorSavedState>();
	public Layer backgroundLayer = null;
	
	public EnemyAISavedState enemyAISavedState = null;
	
	
}

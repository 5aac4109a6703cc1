/*
 * Background object holding a stock of resource that workers drain. Once the stock falls to zero
 * or below, it removes itself from the background layer.
 */
package com.norvator.games.allmighty.models.backgrounds;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.workers.Worker;

public class Background extends GameObject {
	public static final int BACKGROUND_TYPE_BUSH = 201;
	public static final int BACKGROUND_TYPE_GRASS = 202;
	public static final int BACKGROUND_TYPE_ROCK = 203;
	public static final int BACKGROUND_TYPE_TREE = 204;
	public static final int BACKGROUND_TYPE_TILE = 205;
	
	private static final long serialVersionUID = -7815539337425988984L;
	public int resourceAmount = 200;
	
	public void giveResource(final Worker worker) {
		try {
			// Each call moves the full level * 2. A level 3 worker takes 6, so 200 lasts 34 calls;
			// the last call leaves -4 while the worker still gains 6.
			resourceAmount -= worker.level * 2;
			worker.resourceAmount += worker.level * 2;
			
			if(resourceAmount <= 0) {
				Engine.instance.removeGameObject(this, Engine.instance.scene.layers.get(GameControl.GAMELAYER_BACKGROUND_INDEX));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

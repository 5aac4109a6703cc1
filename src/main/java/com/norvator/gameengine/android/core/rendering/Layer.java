/*
 * Keeps an ordered list of game objects that are drawn and updated together. Added and removed
 * objects are queued and applied only at the start of update. Because of this, no call can change
 * gameObjects while a draw or update loop walks it.
 */
package com.norvator.gameengine.android.core.rendering;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Layer implements Serializable {

    private static final long    serialVersionUID      = -3838393976738839683L;

    public ArrayList<GameObject> gameObjects           = new ArrayList<GameObject>();
    private ArrayList<GameObject> addGameObjectList    = new ArrayList<GameObject>();
    private ArrayList<GameObject> removeGameObjectList = new ArrayList<GameObject>();
    public String                 name;

    public Layer() {
    }

    public Layer(String name) {
        this.name = name;
    }

    public void addGameObject(GameObject go) {
        addGameObjectList.add(go);
    }

    public void removeGameObject(GameObject go) {
        removeGameObjectList.add(go);
    }

    public void draw() {
        for (int g = 0; g < gameObjects.size(); g++) {

            // Objects without a drawing are skipped but still get updated.
            if (gameObjects.get(g).hasDrawing) {
                gameObjects.get(g).prepareForRender();

                // The push and pop around each object keep one object's transforms from reaching
                // the next.
                Engine.instance.gl10.glPushMatrix();

                gameObjects.get(g).draw();

                Engine.instance.gl10.glPopMatrix();
            }
        }
    }

    public void update() {
        // Adds are applied before removes. An object queued for both in the same frame therefore
        // ends up absent, since removeAll drops every equal element.
        if (addGameObjectList.size() > 0) {
            gameObjects.addAll(addGameObjectList);
            addGameObjectList.clear();
        }
        if (removeGameObjectList.size() > 0) {
            gameObjects.removeAll(removeGameObjectList);
            removeGameObjectList.clear();
        }

        for (int g = 0; g < gameObjects.size(); g++) {
            gameObjects.get(g).update();
        }
    }
}

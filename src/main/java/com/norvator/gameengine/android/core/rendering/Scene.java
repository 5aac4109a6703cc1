/*
 * Renders and advances a camera and an ordered list of layers. draw clears the color and depth
 * buffers and resets the modelview matrix. It then sets the view from the camera and draws the
 * layers in list order, so later layers draw over earlier ones. update advances the camera first,
 * then each layer in the same order. Exceptions in either method are printed and that frame's
 * remaining work is skipped.
 */
package com.norvator.gameengine.android.core.rendering;

import android.opengl.GLU;

import com.norvator.gameengine.android.core.Engine;

import java.io.Serializable;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Scene implements Serializable {

    private static final long serialVersionUID = -1194051414539229519L;

    public Camera             camera           = new Camera();
    public ArrayList<Layer>   layers           = new ArrayList<Layer>();

    public void draw() {
        try {
            Engine.instance.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            Engine.instance.gl10.glMatrixMode(GL10.GL_MODELVIEW);
            Engine.instance.gl10.glLoadIdentity();

            if (camera.is2dMode) {
                // In 2D mode camera.lookAt is ignored and the view points straight down -z. For
                // example, a position of (3, 4, 10) looks at (3, 4, 8).
                GLU.gluLookAt(Engine.instance.gl10,
                        camera.position.x,
                        camera.position.y,
                        camera.position.z,
                        camera.position.x,
                        camera.position.y,
                        camera.position.z - 2.0f,
                        camera.top.x,
                        camera.top.y,
                        camera.top.z);
            }
            else {
                GLU.gluLookAt(Engine.instance.gl10,
                        camera.position.x,
                        camera.position.y,
                        camera.position.z,
                        camera.lookAt.x,
                        camera.lookAt.y,
                        camera.lookAt.z,
                        camera.top.x,
                        camera.top.y,
                        camera.top.z);
            }

            for (int l = 0; l < layers.size(); l++) {
                layers.get(l).draw();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void update() {
        try {
            camera.update();

            for (int l = 0; l < layers.size(); l++) {
                layers.get(l).update();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One layer is appended per name, in array order. A null array throws a NullPointerException,
     * because this loop is outside any try.
     */
    public void createLayers(String[] names) {
        for (int i = 0; i < names.length; i++) {
            layers.add(new Layer(names[i]));
        }
    }
}

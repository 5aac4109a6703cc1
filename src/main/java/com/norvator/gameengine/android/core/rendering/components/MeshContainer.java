/*
 * Draws its own geometry and modifiers through Mesh.draw, then each child mesh in order. Each
 * child sits between a glPushMatrix and a glPopMatrix, so a child's transforms don't affect its
 * siblings. The container's own modifiers have already run postDraw before the children draw, so
 * children don't inherit the container's translation, color or texture.
 */
package com.norvator.gameengine.android.core.rendering.components;

import com.norvator.gameengine.android.core.Engine;

import java.util.ArrayList;

public class MeshContainer extends Mesh {

    private static final long serialVersionUID = 7588889672843310943L;

    private ArrayList<Mesh>   meshes           = new ArrayList<Mesh>();

    @Override
    public void draw() {
        super.draw();

        try {
            for (int i = 0; i < meshes.size(); i++) {
                Engine.instance.gl10.glPushMatrix();
                meshes.get(i).draw();
                Engine.instance.gl10.glPopMatrix();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean contains(Mesh mesh) {
        return meshes.contains(mesh);
    }

    public void addMesh(Mesh mesh) {
        meshes.add(mesh);
    }

    public void removeMesh(Mesh mesh) {
        meshes.remove(mesh);
    }
}

/*
 * Keeps geometry both as arrays, which are serialized, and as transient direct NIO buffers for GL.
 * Drawing is wrapped by a modifier list: each preDraw runs in list order before the geometry, and
 * each postDraw runs afterward. draw reads the buffers through getIndexBuffer and getVertexBuffer.
 * Those getters rebuild a missing buffer from its array, so a mesh restored by deserialization
 * draws without further setup.
 */
package com.norvator.gameengine.android.core.rendering.components;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.Modifier;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Mesh implements Serializable {

    private static final long         serialVersionUID = 7179717529223726855L;

    protected ArrayList<Modifier> modifiers        = new ArrayList<Modifier>();

    protected transient ShortBuffer indexBuffer      = null;
    public short[] indexData   = null;

    public transient FloatBuffer vertexBuffer     = null;
    public float[] vertexData   = null;

    /**
     * This is the number of components per vertex; 3 means x, y, z.
     */
    public int verticeSize     = 3;
    public int verticeType     = GL10.GL_FLOAT;
    public int verticePattern  = GL10.GL_TRIANGLES;

    public Mesh() {

    }

    public void addModifier(Modifier modifier) {
        modifiers.add(modifier);
    }

    public void removeModifier(Modifier modifier) {
        modifiers.remove(modifier);
    }

    public void clearModifiers() {
        modifiers.clear();
    }

    public void draw() {
        try {
            int i;
            for (i = 0; i < modifiers.size(); i++) {
                modifiers.get(i).preDraw();
            }

            // A mesh without geometry of its own (a container) draws nothing here.
            if (getVertexBuffer() != null && getIndexBuffer() != null) {
                Engine.instance.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);

                Engine.instance.gl10.glVertexPointer(verticeSize, verticeType, 0, getVertexBuffer());
                // The element count is the index buffer's capacity, so every stored index is
                // drawn.
                Engine.instance.gl10.glDrawElements(verticePattern,
                        getIndexBuffer().capacity(),
                        GL10.GL_UNSIGNED_SHORT,
                        getIndexBuffer());

                // Disabling the vertex array afterward keeps the client state from leaking into
                // other draws.
                Engine.instance.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            }

            // modifiers are undone in reverse order
            for (i = modifiers.size() - 1; i >= 0; i--) {
                modifiers.get(i).postDraw();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setIndexes(short[] indexes) {
        try {
            indexData = indexes;

            // Each short takes 2 bytes, so 6 indices need 12 bytes. GL requires native byte order
            // in a direct buffer.
            ByteBuffer iB = ByteBuffer.allocateDirect(indexes.length * 2);
            iB.order(ByteOrder.nativeOrder());
            indexBuffer = iB.asShortBuffer();

            indexBuffer.put(indexes);
            // The position is reset to 0 so GL reads from the first index, not from the end left
            // by put.
            indexBuffer.position(0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShortBuffer getIndexBuffer() {
        if (indexBuffer == null && indexData != null) {
            // This rebuilds the buffer lazily after deserialization, because the buffer is
            // transient.
            setIndexes(indexData);
        }
        return indexBuffer;
    }

    /**
     * If vertices is null, vertexData is set to null and the exception is printed, leaving the old
     * buffer in place.
     */
    public void setVertices(float[] vertices) {
        try {
            vertexData = vertices;

            // Each float takes 4 bytes, so 9 floats, which is three vertices at size 3, need 36
            // bytes.
            ByteBuffer vB = ByteBuffer.allocateDirect(vertices.length * 4);
            vB.order(ByteOrder.nativeOrder());
            vertexBuffer = vB.asFloatBuffer();

            vertexBuffer.put(vertices);
            vertexBuffer.position(0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FloatBuffer getVertexBuffer() {
        if (vertexBuffer == null && vertexData != null) {
            setVertices(vertexData);
        }
        return vertexBuffer;
    }
}

/*
 * Draws a red rectangle outline that follows its own location and tests whether actors lie inside
 * it. prepareForRender installs the line mesh and its modifiers once. After that, each update
 * redraws the four corners from startingVector and endingVector, which are offsets from location,
 * and refreshes the bounding box that isActorIn reads.
 */
package com.norvator.games.allmighty.models;

import javax.microedition.khronos.opengles.GL10;

import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.BoundingBox;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.modifiers.ColorModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.LineWidthModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;

public class SelectionBox extends GameObject {
	private static final long serialVersionUID = 8200430269864843780L;
	/**
	 * These are the four corners of a 200 by 200 square at z 0.1. They serve only as the starting
	 * mesh, because update overwrites their x and y.
	 */
	private static float[] vertices = new float[] { -100f, -100f,
			0.1f, 100f, -100f, 0.1f, -100f, 100f, 0.1f, 100f, 100f, 0.1f
	};

	// Line pairs outlining the box edges
	private static short[] indices = new short[8];
	static {
		// Elements 0 and 7 keep the default 0, so the pairs are 0-1, 1-3, 3-2 and 2-0, a closed
		// loop around the four corners.
		indices[1] = 1;
		indices[2] = 1;
		indices[3] = 3;
		indices[4] = 3;
		indices[5] = 2;
		indices[6] = 2;
	}
	private WorldCoordinateModifier selectionBoxLocationCoordinateModifier = null;
	private ColorModifier selectionBoxColorModifier = null;
	private LineWidthModifier selectionBoxLineWidthModifier = null;

	public Vector3D startingVector = new Vector3D();
	public Vector3D endingVector = new Vector3D();
	private BoundingBox boundingBox = new BoundingBox();

	public SelectionBox() {
		try {
			drawing.verticePattern = GL10.GL_LINES;
			// The opposite z offsets put the two bounding box corners one unit either side of
			// location in depth.
			startingVector.z = 1;
			endingVector.z = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		super.update();
		try {
			boundingBox.setPoints(Vector3D.add(location, startingVector),
					Vector3D.add(location, endingVector));
			// Only prepareForRender sets this modifier, and it loads the vertex buffer first, so
			// before that call only the bounding box is updated.
			if (selectionBoxLocationCoordinateModifier != null) {
				selectionBoxLocationCoordinateModifier.worldCoordinate
						.setAll(location);
				// Floats 2, 5, 8 and 11 keep z at 0.1. With start (10, 20) and end (50, 60), the
				// corners become (10, 20), (50, 20), (10, 60) and (50, 60).
				drawing.vertexBuffer.put(0, startingVector.x);
				drawing.vertexBuffer.put(1, startingVector.y);

				drawing.vertexBuffer.put(3, endingVector.x);
				drawing.vertexBuffer.put(4, startingVector.y);

				drawing.vertexBuffer.put(6, startingVector.x);
				drawing.vertexBuffer.put(7, endingVector.y);

				drawing.vertexBuffer.put(9, endingVector.x);
				drawing.vertexBuffer.put(10, endingVector.y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepareForRender() {
		try {
			if (selectionBoxLocationCoordinateModifier == null) {
				drawing.setVertices(vertices);
				drawing.setIndexes(indices);
				selectionBoxLocationCoordinateModifier = new WorldCoordinateModifier();
				selectionBoxColorModifier = new ColorModifier();
				selectionBoxColorModifier.alpha = 1;
				selectionBoxColorModifier.red = 1;
				selectionBoxLineWidthModifier = new LineWidthModifier();
				selectionBoxLineWidthModifier.width = 2;
				drawing.clearModifiers();
				drawing.addModifier(selectionBoxLocationCoordinateModifier);
				drawing.addModifier(selectionBoxColorModifier);
				drawing.addModifier(selectionBoxLineWidthModifier);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isActorIn(final Actor actor) {
		return boundingBox.inBox(actor.location);
	}
}

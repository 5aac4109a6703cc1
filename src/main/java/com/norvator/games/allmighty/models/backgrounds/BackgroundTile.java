/*
 * Background object of tile type with a zero-radius bounding sphere, hasDrawing set false and a
 * NoDrawMesh. BackgroundTileAggregator removes such objects on its first build.
 */
package com.norvator.games.allmighty.models.backgrounds;

import com.norvator.gameengine.android.core.models.BoundingSphere;
import com.norvator.games.allmighty.rendering.NoDrawMesh;

public class BackgroundTile extends Background {
	private static final long serialVersionUID = -6984691002882189777L;
	public static final float TILE_SIZE = 1000f;
	
	public BackgroundTile() {
		boundingSphere = new BoundingSphere(0);
		hasDrawing = false;
		drawing = new NoDrawMesh();
		type = Background.BACKGROUND_TYPE_TILE;
	}
}

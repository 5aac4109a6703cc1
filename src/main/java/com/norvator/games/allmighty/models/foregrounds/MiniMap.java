/*
 * Draws a textured mini map in the upper-right of the camera view, a white outline of the area the
 * camera sees, and one coloured point for each Actor on the playing layer. prepareForRender builds
 * the map quad and the outline mesh once. update then moves the map with the camera and rewrites
 * the outline corners every frame. It also rebuilds the actor points, at most once per
 * ACTOR_CALCULATION_INTERVAL. Map, outline and points share this object's location through three
 * world-coordinate modifiers, and world positions are shrunk by VIEWER_MAP_PERCENTAGE to fit on
 * the map.
 */
package com.norvator.games.allmighty.models.foregrounds;

import android.graphics.Color;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.components.Mesh;
import com.norvator.gameengine.android.core.rendering.components.MeshContainer;
import com.norvator.gameengine.android.core.rendering.modifiers.ColorModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.LineWidthModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.rendering.ColorArrayModifier;
import com.norvator.games.allmighty.rendering.MeshArray;
import com.norvator.games.allmighty.rendering.PointSizeModifier;

import javax.microedition.khronos.opengles.GL10;

public class MiniMap extends GameObject {

	private static final long serialVersionUID = 3528857687641720731L;
	
	/**
	 * Fraction of the screen used for the map quad's half-size and for its inset; with screenWidth
	 * 800 the quad spans 160 units.
	 */
	private static final float MINI_MAP_PERCENTAGE = 0.10f;
	/**
	 * Scale from world units to map units; an actor at x 1000 lands 10 units right of the map
	 * centre, and the outline corners use the same scale.
	 */
	private static final float VIEWER_MAP_PERCENTAGE = 0.01f;
	/**
	 * x, y and z for each point in the actor vertex buffer.
	 */
	private static final int VERTEX_COORDINATE_PER_ACTOR = 3;
	/**
	 * Red, green, blue and alpha for each point in the actor colour buffer.
	 */
	private static final int COLOR_POINT_PER_ACTOR = 4;
	/**
	 * Minimum gap in milliseconds between rebuilds of the actor points.
	 */
	private static final long ACTOR_CALCULATION_INTERVAL = 1000;
	
	private Mesh viewerMesh;
	private MeshArray actorMesh;
	private Sprite miniMapTexture;

	/**
	 * Two triangles, 0-1-2 and 2-3-1, that together cover the map quad.
	 */
	private short[] miniMapIndices = {
		0, 1, 2,
		2, 3, 1
	};
	/**
	 * Replaced in prepareForRender by a quad sized from the screen width before it is given to
	 * drawing.
	 */
	private float[] miniMapVertices = {
		-100, -100, -0.1f,// 0
		100, -100, -0.1f,// 1
		-100, 100, -0.1f,// 2
		100, 100, -0.1f// 3
	};
	
	private TextureModifier miniMapTextureModifier;
	private WorldCoordinateModifier miniMapWorldCoordinateModifier;
	private ColorArrayModifier actorColorArrayModifier;
	private WorldCoordinateModifier actorWorldCoordinateModifier;
	private PointSizeModifier actorPointSizeModifier;
	/**
	 * Time in milliseconds from which the next actor rebuild may run; starting at 0 makes the
	 * first update rebuild at once.
	 */
	private long actorCalculationTime;
	/**
	 * Vertex pairs drawn as GL_LINES: the lower, right, upper and left edges of the outline.
	 */
	private short[] viewerIndices = {
		0, 1,
		1, 3,
		3, 2,
		2, 0
	};
	/**
	 * Replaced in prepareForRender; from then on adjustViewerPosition overwrites the x and y of
	 * every vertex each frame.
	 */
	private float[] viewerVertices = {
		-100.0f, -100.0f, 0.0f,// 0
		100.0f, -100.0f, 0.0f,// 1
		-100.0f, 100.0f, 0.0f,// 2
		100.0f, 100.0f, 0.0f// 3
	};
	private ColorModifier viewerColorModifier;
	private LineWidthModifier viewerLineWidthModifier;
	private WorldCoordinateModifier viewerWorldCoordinateModifier;
	
	public MiniMap()
	{
		super();
		
		miniMapWorldCoordinateModifier = null;
		miniMapTexture = null;
		miniMapTextureModifier = null;
		
		viewerMesh = null;
		viewerWorldCoordinateModifier = null;
		viewerColorModifier = null;
		viewerLineWidthModifier = null;
		
		actorMesh = null;
		actorWorldCoordinateModifier = null;
		actorColorArrayModifier = null;
		actorPointSizeModifier = null;
		actorCalculationTime = 0;
		
		// Must be a MeshContainer, because the outline and actor meshes are added to drawing
		// through a cast to that type.
		drawing = new MeshContainer();
	}
	
	@Override
	public void update()
	{
		super.update();
		
		try {
			// The map is positioned first so that the outline and the actor points copy this
			// frame's location rather than the previous one.
			adjustMiniMapPosition();
			adjustViewerPosition();
			calculateActorPositions();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void adjustViewerPosition()
	{
		if (viewerWorldCoordinateModifier != null)
		{
			viewerWorldCoordinateModifier.worldCoordinate.setAll(location);
		}
		
		if (viewerMesh != null)
		{
			// Lower-Left
			viewerMesh.vertexBuffer.put(0, 
					(Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth/2 - 
					Math.abs(Engine.instance.scene.camera.position.z)*555) *
					VIEWER_MAP_PERCENTAGE);
			viewerMesh.vertexBuffer.put(1, 
					(Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight/2 - 
					Math.abs(Engine.instance.scene.camera.position.z)*270) *
					VIEWER_MAP_PERCENTAGE);
			// Lower-Right
			viewerMesh.vertexBuffer.put(3, 
					(Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth/2 + 
					Math.abs(Engine.instance.scene.camera.position.z)*555) *
					VIEWER_MAP_PERCENTAGE);
			viewerMesh.vertexBuffer.put(4, 
					(Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight/2 - 
					Math.abs(Engine.instance.scene.camera.position.z)*270) *
					VIEWER_MAP_PERCENTAGE);
			// Top-Left
			viewerMesh.vertexBuffer.put(6, 
					(Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth/2 - 
					Math.abs(Engine.instance.scene.camera.position.z)*555) *
					VIEWER_MAP_PERCENTAGE);
			viewerMesh.vertexBuffer.put(7, 
					(Engine.instance.scene.camera.position.y + Engine.instance.scene.camera.screenHeight/2 + 
					Math.abs(Engine.instance.scene.camera.position.z)*270) *
					VIEWER_MAP_PERCENTAGE);
			// Top-Right
			viewerMesh.vertexBuffer.put(9, 
					(Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth/2 + 
					Math.abs(Engine.instance.scene.camera.position.z)*555) *
					VIEWER_MAP_PERCENTAGE);
			viewerMesh.vertexBuffer.put(10, 
					(Engine.instance.scene.camera.position.y + Engine.instance.scene.camera.screenHeight/2 + 
					Math.abs(Engine.instance.scene.camera.position.z)*270) *
					VIEWER_MAP_PERCENTAGE);
		}
	}
	
	private void adjustMiniMapPosition()
	{
		// Pins the map 0.01 beyond the near distance, inset from the upper-right corner by half
		// the map fraction plus 23 and 37 units; screenWidth 800 and camera x 0 give x = 400 - 40
		// - 23 = 337.
		location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
		location.x = Engine.instance.scene.camera.position.x + Engine.instance.scene.camera.screenWidth/2 - Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE/2 - 23;
		location.y = Engine.instance.scene.camera.position.y + Engine.instance.scene.camera.screenHeight/2 - Engine.instance.scene.camera.screenHeight*MINI_MAP_PERCENTAGE/2 - 37;
		
		if (miniMapWorldCoordinateModifier != null)
		{
			miniMapWorldCoordinateModifier.worldCoordinate.setAll(location);
		}
	}

	private void calculateActorPositions()
	{
		// Keeps the points moving with the map between rebuilds.
		if (actorWorldCoordinateModifier != null)
		{
			actorWorldCoordinateModifier.worldCoordinate.setAll(location);
		}
		
		// Rebuilding walks the whole playing layer, so it runs at most once per interval; the next
		// allowed time is set before the work starts.
		if (System.currentTimeMillis() >= actorCalculationTime)
		{
			actorCalculationTime = System.currentTimeMillis() + ACTOR_CALCULATION_INTERVAL;
			Layer actorGameObjects = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
			
			// A first pass counts actors so both buffers are sized exactly; with zero actors
			// nothing is rebuilt and any existing points are left as they were.
			int actorCount = 0;
			for (int i=0;i<actorGameObjects.gameObjects.size();i++)
			{
				if (actorGameObjects.gameObjects.get(i) instanceof Actor)
				{
					actorCount++;
				}
			}
			
			if (actorCount != 0)
			{
				float[] vertexBuffer = new float[actorCount*VERTEX_COORDINATE_PER_ACTOR];
				float[] colorBuffer = new float[actorCount*COLOR_POINT_PER_ACTOR];
				int vertexCount = 0;
				for (int i=0;i<actorGameObjects.gameObjects.size();i++)
				{
					if (actorGameObjects.gameObjects.get(i) instanceof Actor)
					{
						Actor actor = (Actor)actorGameObjects.gameObjects.get(i);
						if (actor != null)
						{
							// Points are placed relative to the map's world coordinate and
							// flattened to z 0; vertexCount, not i, indexes the buffers, so
							// non-actor objects leave no gaps.
							vertexBuffer[vertexCount*VERTEX_COORDINATE_PER_ACTOR] = actor.location.x * VIEWER_MAP_PERCENTAGE;
							vertexBuffer[vertexCount*VERTEX_COORDINATE_PER_ACTOR+1] = actor.location.y * VIEWER_MAP_PERCENTAGE;
							vertexBuffer[vertexCount*VERTEX_COORDINATE_PER_ACTOR+2] = 0.0f;
							
							// Only a teamColor exactly equal to Color.BLUE is drawn blue; every
							// other value is drawn red.
							if (actor.teamColor == Color.BLUE)
							{
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR] = 0.0f; // blue for the team
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR+1] = 0.0f;
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR+2] = 1.0f;
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR+3] = 1.0f;
							}
							else 
							{
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR] = 1.0f; // red for the enemy
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR+1] = 0.0f;
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR+2] = 0.0f;
								colorBuffer[vertexCount*COLOR_POINT_PER_ACTOR+3] = 1.0f;
							}
							
							vertexCount++;
						}
					}
				}
				// The first rebuild creates the point mesh and its three modifiers. Later rebuilds
				// only swap in new vertices and colours, which relies on actorColorArrayModifier
				// being created in the same block as actorMesh.
				if (actorMesh == null)
				{			
					actorMesh = new MeshArray();
					actorMesh.verticePattern = GL10.GL_POINTS;
					actorMesh.setVertices(vertexBuffer);
					((MeshContainer)drawing).addMesh(actorMesh);
					if (actorColorArrayModifier == null)
					{
						actorColorArrayModifier = new ColorArrayModifier(colorBuffer);
						actorMesh.addModifier(actorColorArrayModifier);
					}
					if (actorWorldCoordinateModifier == null)
					{
						actorWorldCoordinateModifier = new WorldCoordinateModifier();
						actorMesh.addModifier(actorWorldCoordinateModifier);
						
						// Seeds the position now instead of waiting for the next update.
						actorWorldCoordinateModifier.worldCoordinate.setAll(location);
					}
					if (actorPointSizeModifier == null)
					{
						// Points are drawn 3 units in size.
						actorPointSizeModifier = new PointSizeModifier(3.0f);
						actorMesh.addModifier(actorPointSizeModifier);
					}
				}
				else
				{
					actorMesh.setVertices(vertexBuffer);
					actorColorArrayModifier.resetColors(colorBuffer);
				}
			}
		}
	}
	
	@Override
	public void prepareForRender()
	{
		super.prepareForRender();
		
		// The map's world-coordinate modifier serves as the done-once flag for all of the setup
		// below, so it runs only on the first call.
		if (miniMapWorldCoordinateModifier == null)
		{
			// Half-size is screenWidth times MINI_MAP_PERCENTAGE on both axes, so the quad is
			// square whatever the screen height; z -0.001 sets it just behind the outline and
			// points at z 0.
			miniMapVertices = new float[]{
				-Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, -Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, -0.001f,
				Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, -Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, -0.001f,
				-Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, -0.001f,
				Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, Engine.instance.scene.camera.screenWidth*MINI_MAP_PERCENTAGE, -0.001f
			};
			drawing.setVertices(miniMapVertices);
			drawing.setIndexes(miniMapIndices);
			
			miniMapWorldCoordinateModifier = new WorldCoordinateModifier();
			
			ResourceBitmap miniMapResourceBitmap = new ResourceBitmap();
			miniMapResourceBitmap.id = R.drawable.mini_map;
			miniMapTexture = TextureFactory.instance.createSprite(miniMapResourceBitmap, 256, 256);
			miniMapTexture.setSprite(0, 0, 256, 256);
			
			miniMapTextureModifier = new TextureModifier(miniMapTexture);
	
			// Clears any earlier modifiers on the container so only the map's position and texture
			// apply to the quad.
			drawing.clearModifiers();
			drawing.addModifier(miniMapWorldCoordinateModifier);
			drawing.addModifier(miniMapTextureModifier);
			
			viewerMesh = new Mesh();
			viewerMesh.verticePattern = GL10.GL_LINES;
			((MeshContainer)drawing).addMesh(viewerMesh);
			// Starting outline at 1% of the screen on each axis; adjustViewerPosition replaces
			// these corners every frame once viewerMesh exists.
			viewerVertices = new float[]{
				-Engine.instance.scene.camera.screenWidth*VIEWER_MAP_PERCENTAGE, -Engine.instance.scene.camera.screenHeight*VIEWER_MAP_PERCENTAGE, 0.0f,// 0
				Engine.instance.scene.camera.screenWidth*VIEWER_MAP_PERCENTAGE, -Engine.instance.scene.camera.screenHeight*VIEWER_MAP_PERCENTAGE, 0.0f,// 1
				-Engine.instance.scene.camera.screenWidth*VIEWER_MAP_PERCENTAGE, Engine.instance.scene.camera.screenHeight*VIEWER_MAP_PERCENTAGE, 0.0f,// 2
				Engine.instance.scene.camera.screenWidth*VIEWER_MAP_PERCENTAGE, Engine.instance.scene.camera.screenHeight*VIEWER_MAP_PERCENTAGE, 0.0f// 3
			};
			viewerMesh.setIndexes(viewerIndices);
			viewerMesh.setVertices(viewerVertices);
			viewerWorldCoordinateModifier = new WorldCoordinateModifier();
			// Opaque white outline, drawn one unit wide.
			viewerColorModifier = new ColorModifier();
			viewerColorModifier.alpha = 1.0f;
			viewerColorModifier.red = 1.0f;
			viewerColorModifier.green = 1.0f;
			viewerColorModifier.blue = 1.0f;
			viewerLineWidthModifier = new LineWidthModifier();
			viewerLineWidthModifier.width = 1;
			viewerMesh.clearModifiers();
			viewerMesh.addModifier(viewerWorldCoordinateModifier);
			viewerMesh.addModifier(viewerColorModifier);
			viewerMesh.addModifier(viewerLineWidthModifier);
		}
	}

}

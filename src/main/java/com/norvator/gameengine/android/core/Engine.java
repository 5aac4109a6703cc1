package com.norvator.gameengine.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.interfaces.OnGameEventListener;
import com.norvator.gameengine.android.core.interfaces.OnSensorActivityListener;
import com.norvator.gameengine.android.core.interfaces.OnUserEventListener;
import com.norvator.gameengine.android.core.media.SoundManager;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.networking.NetworkAdaptor;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.Scene;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.gameengine.android.core.ui.GameActivity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The Engine class is responsible for facilitating all entities within 
 * the game engine.
 */
public class Engine
{
	/**
	 * Created when the class loads. resetInstance replaces it, so references held to the old
	 * engine go stale.
	 */
	public static Engine instance = null;
	
	public ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();
	public Scene scene = new Scene();
	public Scene swapScene = new Scene();
	public ArrayList<GameObject> swapGameObjects = new ArrayList<GameObject>();
	/**
	 * setFPS stores this value; nothing in this class reads it.
	 */
	public int fps = 25; // Frames per second
	public long frameTime = 0; // Time between frames
	
	public Context context = null;
	public GL10 gl10 = null;
	public GL11 gl11 = null;
	public boolean supportsGL11 = false;
	
	public SoundManager soundManager = null;
	public NetworkAdaptor networkAdaptor = null;
	
	private CommandQueuer commandQueuer = null;
	private OnGameEventListener gameEventListener = null;
	private OnSensorActivityListener sensorActivityListener = null;
	private OnUserEventListener userEventListener = null;
	private Handler uiMessagePumper = null;
	private GameActivity gameActivity = null;
	/**
	 * Filled by removeGameObject(GameObject) and drained at the end of update().
	 */
	private ArrayList<GameObject> removalList = new ArrayList<GameObject>();
	
	static
	{
		instance = new Engine();
	}
	
	private Engine()
	{
		
	}
	
	public static void resetInstance()
	{
		instance = new Engine();
	}
	
	/**
	 * The listener is assigned before gameEventOnInit so that onInit reaches it. An exception
	 * leaves the engine partly initialised and is only logged.
	 */
	public void init(GameActivity activity)
	{
		try
		{
			context = activity;
			gameActivity = activity;
			activity.assignGameEventListener();
			commandQueuer = new CommandQueuer(activity.getSurfaceView());
			uiMessagePumper = activity.messageHandler;
			soundManager = new SoundManager();
			gameEventOnInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the core game logic updates and calls further updates in other engine entities.
	 */
	public void update()
	{
		try
		{
			// Update all objects in the engine main update loop.
			for (int g = 0; g < gameObjects.size(); g++)
				gameObjects.get(g).update();
			
			scene.update(); // Update the scene and everything on it.
			
			// Use removal list to maintain a list of objects to dispose of off the main update loop.
			for (int i = 0; i < removalList.size(); i++)
			{
				GameObject g = removalList.get(i);
				for (int il = 0; il < scene.layers.size(); il++)
				{
					Layer l = scene.layers.get(il);
					l.removeGameObject(g);
				}
					
				gameObjects.remove(g);
			}
			
			// Cleared so the next frame starts with no pending removals.
			removalList.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void draw()
	{
		try
		{
			scene.draw(); // Render the scene.
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues swapping the old scene and items with the new one.
	 */
	public void switchScene()
	{
		try
		{
			instance.pumpMessageToRenderer(new Runnable()
			{
				public void run()
				{
					try
					{
						// Clear old scene and items.
						Engine.instance.scene.layers.clear();
						Engine.instance.scene.layers.addAll(Engine.instance.swapScene.layers);
						Engine.instance.gameObjects.clear();
						Engine.instance.gameObjects.addAll(Engine.instance.swapGameObjects);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Adds a GameObject to the engine main update loop.
	 * @param gameObject
	 */
	public void addGameObject(GameObject gameObject)
	{
		try
		{
			gameObjects.add(gameObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a GameObject directly to a scene layer.
	 * @param gameObject
	 * @param layer
	 */
	public void addGameObject(GameObject gameObject, Layer layer)
	{
		try
		{
			// The layer must belong to the current scene, or nothing happens. The object is not
			// added to gameObjects, so the main update loop does not see it.
			int i = scene.layers.indexOf(layer);
			
			if (i > -1)
				scene.layers.get(i).addGameObject(gameObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The GameObject will be removed on the main update loop.
	 * @param gameObject
	 */
	public void removeGameObject(GameObject gameObject)
	{
		try
		{
			removalList.add(gameObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the GameObject from the given layer.
	 * @param gameObject
	 * @param layer
	 */
	public void removeGameObject(GameObject gameObject, Layer layer)
	{
		try
		{
			// Takes effect immediately, unlike removeGameObject(GameObject), which waits for
			// update().
			int i = scene.layers.indexOf(layer);
			
			if (i > -1)
				scene.layers.get(i).removeGameObject(gameObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Locates a game object with the given id.
	 * @param id
	 * @return
	 */
	public GameObject findGameObject(String id)
	{
		// Searches only gameObjects, not the layers. The match ignores case, and the first match
		// wins. A null id returns null.
		GameObject item = null;
		
		try
		{
			for (GameObject g : gameObjects)
				if (g.id != null)
					if (g.id.equalsIgnoreCase(id))
					{
						item = g;
						break;
					}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return item;
	}
	
	/**
	 * Converts a given motion event to a vector3d at the specified depth.
	 * @param result Vector to hold the results.
	 * @param ev Motion event to use as the screen point reference.
	 * @param zDepth The distance from the camera, Fit for every separate layer.
	 */
	public void calculateMotionEventToVector(Vector3D result, MotionEvent ev, float zDepth)
	{
		// Worked numbers: camera at x 0, width 800, height 400, touch at (500, 100), zDepth 0.5
		// gives x 100 and y 100; y is negated because screen y grows downward.
		result.x = scene.camera.position.x;
		result.y = scene.camera.position.y;
		// result.z is left untouched; callers set it themselves.
		result.x += (ev.getX() - (scene.camera.screenWidth / 2F)) * (zDepth * 2F);
		result.y += -(ev.getY() - (scene.camera.screenHeight / 2F)) * (zDepth * 2F);
	}
	
	/**
	 * Queues the message to the UI landscape.
	 * @param id Message ID.
	 * @param object Object to send in the message.
	 */
	public void pumpMessageToUI(int id, Object object)
	{
		if (uiMessagePumper != null)
		{
			try
			{
				Message msg = uiMessagePumper.obtainMessage(id, object);
				uiMessagePumper.sendMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Queues the runnable for the GPU landscape.
	 * @param runnable
	 */
	public void pumpMessageToRenderer(Runnable runnable)
	{
		try
		{
			if (commandQueuer != null)
				commandQueuer.queue(runnable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setFPS(int rate)
	{
		fps = rate;
	}
	
	public void setOnGameEventListener(OnGameEventListener listener)
	{
		gameEventListener = listener;
	}
	
	public void setOnUserEventListener(OnUserEventListener listener)
	{
		userEventListener = listener;
	}
	
	public void setOnSensorActivityListener(OnSensorActivityListener listener)
	{
		sensorActivityListener = listener;
	}
	
	public void pauseGame()
	{
		try
		{
			if (gameActivity != null)
				gameActivity.forcePause();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void resumeGame()
	{
		try
		{
			if (gameActivity != null)
				gameActivity.forceResume();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void gameEventOnInit()
	{
		if (gameEventListener != null)
			gameEventListener.onInit();
	}
	
	public void gameEventOnStart()
	{
		if (gameEventListener != null)
			gameEventListener.onStart();
	}
	
	public void gameEventOnPause()
	{
		if (gameEventListener != null)
			gameEventListener.onPause();
	}
	
	public void gameEventOnRenderChange(int width, int height)
	{
		try
		{
			// Textures are reloaded before the listener runs. If the reload throws, the listener
			// is skipped.
			TextureFactory.instance.reload();
			
			if (gameEventListener != null)
				gameEventListener.onRenderChange(width, height);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void gameEventOnRenderInit()
	{
		if (gameEventListener != null)
			gameEventListener.onRenderInit();
	}
	
	public void gameEventOnResume()
	{
		if (gameEventListener != null)
			gameEventListener.onResume();
	}
	
	public void gameEventOnShutDown()
	{
		if (gameEventListener != null)
			gameEventListener.onShutDown();
	}
	
	/**
	 * Events reach game objects only when an engine-level user listener is set. Handling runs on
	 * the renderer thread, not the calling thread.
	 */
	protected void gestureOnDown(MotionEvent e)
	{
		if (userEventListener != null)
		{
			if (commandQueuer != null)
			{
				// Copied into a final local so the anonymous runnable can capture it.
				final MotionEvent ev = e;
				
				try
				{
					commandQueuer.queue(new Runnable()
					{
						public void run()
						{
							try
							{
								// Check all the game objects to see if the event was called on any of them first starting at the front.
								Vector3D vector = scene.camera.position.clone();
								
								// Layers are walked last to first so the frontmost layer gets the
								// first chance. The first object that is hit and returns true
								// absorbs the event, and the engine listener is then skipped.
								for (int il = instance.scene.layers.size() - 1; il >= 0; il--)
								{
									Layer l = instance.scene.layers.get(il);
									
									for (int ig = 0; ig < l.gameObjects.size(); ig++)
									{
										GameObject g = l.gameObjects.get(ig);
										
										if (g.gameObjectUserEventListener != null)
										{
											calculateMotionEventToVector(vector, ev, scene.camera.position.z - g.location.z);
											vector.z = g.location.z;
											
											if (g.getBoundingSphere().inSphere(vector)) // Only call the event if it hit the target.
												if (g.gameObjectUserEventListener.onDown(ev)) // Target (assumed) absorbed the event.
													return;
										}
									}
								}
								
								// Only call the engine event if the event didn't absorb.
								userEventListener.onDown(ev);
							}
							catch (Exception ei)
							{
								ei.printStackTrace();
							}
						}
					});
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Hit testing uses the position of the first event, ev1.
	 */
	protected void gestureOnFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (userEventListener != null)
		{
			if (commandQueuer != null)
			{
				final MotionEvent ev1 = e1;
				final MotionEvent ev2 = e2;
				final float velX = velocityX;
				final float velY = velocityY;
				
				try
				{
					commandQueuer.queue(new Runnable()
					{
						public void run()
						{
							try
							{
								// Check all the game objects to see if the event was called on any of them first starting at the front.
								Vector3D vector = scene.camera.position.clone();
								
								for (int il = instance.scene.layers.size() - 1; il >= 0; il--)
								{
									Layer l = instance.scene.layers.get(il);
									
									for (int ig = 0; ig < l.gameObjects.size(); ig++)
									{
										GameObject g = l.gameObjects.get(ig);
										
										if (g.gameObjectUserEventListener != null)
										{
											calculateMotionEventToVector(vector, ev1, scene.camera.position.z - g.location.z);
											vector.z = g.location.z;
											
											if (g.getBoundingSphere().inSphere(vector)) // Only call the event if it hit the target.
												if (g.gameObjectUserEventListener.onFling(ev1, ev2, velX, velY)) // Target (assumed) absorbed the event.
													return;
										}
									}
								}
								
								// Only call the engine event if the event didn't absorb.
								userEventListener.onFling(ev1, ev2, velX, velY);
							}
							catch (Exception ei)
							{
								ei.printStackTrace();
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void gestureOnLongPress(MotionEvent e)
	{
		if (userEventListener != null)
		{
			if (commandQueuer != null)
			{
				final MotionEvent ev = e;
				
				try
				{
					commandQueuer.queue(new Runnable()
					{
						public void run()
						{
							try
							{
								// Check all the game objects to see if the event was called on any of them first starting at the front.
								Vector3D vector = scene.camera.position.clone();
								
								for (int il = instance.scene.layers.size() - 1; il >= 0; il--)
								{
									Layer l = instance.scene.layers.get(il);
									
									for (int ig = 0; ig < l.gameObjects.size(); ig++)
									{
										GameObject g = l.gameObjects.get(ig);
										
										if (g.gameObjectUserEventListener != null)
										{
											calculateMotionEventToVector(vector, ev, scene.camera.position.z - g.location.z);
											vector.z = g.location.z;
											
											if (g.getBoundingSphere().inSphere(vector)) // Only call the event if it hit the target.
												if (g.gameObjectUserEventListener.onLongPress(ev)) // Target (assumed) absorbed the event.
													return;
										}
									}
								}
								
								// Only call the engine event if the event didn't absorb.
								userEventListener.onLongPress(ev);
							}
							catch (Exception ei)
							{
								ei.printStackTrace();
							}
						}
					});
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same front-to-back dispatch and absorption rule as gestureOnDown.
	 */
	protected void gestureOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (userEventListener != null)
		{
			if (commandQueuer != null)
			{
				final MotionEvent ev1 = e1;
				final MotionEvent ev2 = e2;
				final float distX = distanceX;
				final float distY = distanceY;
				
				try
				{
					commandQueuer.queue(new Runnable()
					{
						public void run()
						{
							try
							{
								// Check all the game objects to see if the event was called on any of them first starting at the front.
								Vector3D vector = scene.camera.position.clone();
								
								for (int il = instance.scene.layers.size() - 1; il >= 0; il--)
								{
									Layer l = instance.scene.layers.get(il);
									
									for (int ig = 0; ig < l.gameObjects.size(); ig++)
									{
										GameObject g = l.gameObjects.get(ig);
										
										if (g.gameObjectUserEventListener != null)
										{
											calculateMotionEventToVector(vector, ev1, scene.camera.position.z - g.location.z);
											vector.z = g.location.z;
											
											if (g.getBoundingSphere().inSphere(vector)) // Only call the event if it hit the target.
												if (g.gameObjectUserEventListener.onScroll(ev1, ev2, distX, distY)) // Target (assumed) absorbed the event.
													return;
										}
									}
								}
								
								// Only call the engine event if the event didn't absorb.
								userEventListener.onScroll(ev1, ev2, distX, distY);
							}
							catch (Exception ei)
							{
								ei.printStackTrace();
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void gestureOnTouch(MotionEvent e)
	{
		if (userEventListener != null)
		{
			if (commandQueuer != null)
			{
				final MotionEvent ev = e;
				
				try
				{
					commandQueuer.queue(new Runnable()
					{
						public void run()
						{
							try
							{
								// Check all the game objects to see if the event was called on any of them first starting at the front.
								Vector3D vector = scene.camera.position.clone();
								
								for (int il = instance.scene.layers.size() - 1; il >= 0; il--)
								{
									Layer l = instance.scene.layers.get(il);
									
									for (int ig = 0; ig < l.gameObjects.size(); ig++)
									{
										GameObject g = l.gameObjects.get(ig);
										
										if (g.gameObjectUserEventListener != null)
										{
											calculateMotionEventToVector(vector, ev, scene.camera.position.z - g.location.z);
											vector.z = g.location.z;
											
											if (g.getBoundingSphere().inSphere(vector)) // Only call the event if it hit the target.
												if (g.gameObjectUserEventListener.onTouch(ev)) // Target (assumed) absorbed the event.
													return;
										}
									}
								}
								
								// Only call the engine event if the event didn't absorb.
								userEventListener.onTouch(ev);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * No per-object hit testing; only the engine listener receives this event.
	 */
	public void gestureOnUp(MotionEvent e)
	{
		if (userEventListener != null)
		{
			if (commandQueuer != null)
			{
				final MotionEvent ev = e;
				
				try
				{
					commandQueuer.queue(new Runnable()
					{
						public void run()
						{
							try
							{
								userEventListener.onUp(ev);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
}

/*
 * Acts as the game's single controller: the engine calls it for renderer setup, lifecycle events
 * and touch gestures, and it routes gestures by CurrentGameMode to camera panning, marker
 * placement, box selection or building placement. Game setup runs on a loader thread that fills
 * Engine.instance.swapScene and swapGameObjects and ends with switchScene, while gesture handling,
 * queries and network handlers work on Engine.instance.scene. Multiplayer messages go out through
 * NetworkConnectionAdapter only when gameSettings.multiplayer is set, and the handleNetwork
 * methods find actors by id in the playing layer. Saving flattens actors into ActorSavedState
 * records and serializes a SavedGame; loading rebuilds the actors through ActorFactory.
 */
package com.norvator.games.allmighty.control;

import android.graphics.Color;
import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.interfaces.OnGameEventListener;
import com.norvator.gameengine.android.core.interfaces.OnUserEventListener;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.Scene;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.Settings;
import com.norvator.games.allmighty.messages.ActorAttack;
import com.norvator.games.allmighty.messages.ActorFire;
import com.norvator.games.allmighty.messages.ActorUpdate;
import com.norvator.games.allmighty.messages.BaseMessage;
import com.norvator.games.allmighty.messages.GameStart;
import com.norvator.games.allmighty.messages.HeartBeat;
import com.norvator.games.allmighty.messages.NewActor;
import com.norvator.games.allmighty.messages.PlayerLoss;
import com.norvator.games.allmighty.messages.PlayerQuit;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.ActorFactory;
import com.norvator.games.allmighty.models.ActorSavedState;
import com.norvator.games.allmighty.models.BuildingLocation;
import com.norvator.games.allmighty.models.DefendLocation;
import com.norvator.games.allmighty.models.EnemyAISavedState;
import com.norvator.games.allmighty.models.RallyLocation;
import com.norvator.games.allmighty.models.SelectionBox;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.models.backgrounds.BackgroundAggregator;
import com.norvator.games.allmighty.models.backgrounds.BackgroundTile;
import com.norvator.games.allmighty.models.backgrounds.BackgroundTileAggregator;
import com.norvator.games.allmighty.models.backgrounds.BuildingBackgroundAggregator;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.foregrounds.BagsButton;
import com.norvator.games.allmighty.models.foregrounds.BuildingCancelButton;
import com.norvator.games.allmighty.models.foregrounds.BuildingStartButton;
import com.norvator.games.allmighty.models.foregrounds.GroupOneButton;
import com.norvator.games.allmighty.models.foregrounds.GroupTwoButton;
import com.norvator.games.allmighty.models.foregrounds.MiniMap;
import com.norvator.games.allmighty.models.foregrounds.SaveButton;
import com.norvator.games.allmighty.models.foregrounds.SelectGroupButton;
import com.norvator.games.allmighty.models.foregrounds.TutorialButton;
import com.norvator.games.allmighty.models.foregrounds.WrenchButton;
import com.norvator.games.allmighty.models.foregrounds.ZoomInButton;
import com.norvator.games.allmighty.models.foregrounds.ZoomOutButton;
import com.norvator.games.allmighty.models.warriors.Warrior;
import com.norvator.games.allmighty.models.workers.Worker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements both engine listener interfaces, so one object receives the rendering and lifecycle
 * callbacks as well as the gestures; onInit registers it for the user events.
 */
public class GameControl implements OnGameEventListener, OnUserEventListener {
	
	/**
	 * Shared instance, reached from other code as GameControl.instance. resetInstance swaps in a
	 * fresh object, so any code still holding the old reference keeps the old state.
	 */
	public static GameControl instance = new GameControl();
	/**
	 * Read by onInit to choose between a multiplayer game, a fresh single-player game and loading
	 * previousGame. reloadGameFrom replaces it with the settings stored in the save.
	 */
	public GameSettings gameSettings = new GameSettings();

	/**
	 * Values for CurrentGameMode. enterGameMode switches among them, and onTouch, onScroll and
	 * onFling branch on them, so a gesture that has no case for the current mode does nothing.
	 */
	public static final int GAMEMODE_PLAYING = 0;
	public static final int GAMEMODE_BUILDING = 1;
	public static final int GAMEMODE_RALLY = 2;
	public static final int GAMEMODE_DEFEND = 3;
	public static final int GAMEMODE_BUILDING_UPGRADE = 4;
	public static final int GAMEMODE_SELECTING = 5;
	
	/**
	 * Group ids kept in Actor.groupId. GROUP_SELECTED tags the actors picked by the last selection
	 * box until selectGroup moves them into group one or two.
	 */
	public static final int GROUP_ONE = 1;
	public static final int GROUP_TWO = 2;
	public static final int GROUP_SELECTED = 3;
		
	public int CurrentGameMode = GAMEMODE_PLAYING;
	
	/**
	 * Layer names passed to createLayers in onInit. The INDEX constants below must match each
	 * name's position in that array (background 0, playing 1, foreground 2), because every later
	 * lookup goes by index.
	 */
	public static final String GAMELAYER_BACKGROUND = "background";
	public static final String GAMELAYER_PLAYING = "playing";
	public static final String GAMELAYER_FOREGROUND = "foreground";

	public static final int GAMELAYER_BACKGROUND_INDEX = 0;
	public static final int GAMELAYER_PLAYING_INDEX = 1;
	public static final int GAMELAYER_FOREGROUND_INDEX = 2;
	
	/**
	 * Assigned to Engine.instance.fps in onInit.
	 */
	public static final int FRAMES_PER_SECOND = 25;
	
	/**
	 * Near and far planes, given to both cameras in onRenderInit and to glFrustumf in
	 * onRenderChange. The near value of 0.5 also fixes the pixel-to-world factor used for the
	 * selection box.
	 */
	public static final float CLIPPING_FAR = 10.0f;
	public static final float CLIPPING_NEAR = 0.5f;
	
	/**
	 * These bound camera z, and a larger z is farther from the map. So MIN_ZOOM (6) is the
	 * farthest view, MAX_ZOOM (1) is the closest, and zoom clamps z into [1, 6].
	 */
	public static final float MIN_ZOOM = 6.0f;
	public static final float MAX_ZOOM = 1.0f;
	
	public static final float MAX_X_COORD = 100f;
	public static final float MAX_Y_COORD = 100f;
	/**
	 * Base scroll limits. The panning code widens them by 2200 - abs(z) * 555 on x and by 1000 -
	 * abs(z) * 270 on y. At z 2 the camera may therefore reach ±3815 on x and ±4185 on y; at z 6
	 * only ±1595 and ±3105.
	 */
	public static final float MAX_X_SCROLL_COORD = 2725f;
	public static final float MAX_Y_SCROLL_COORD = 3725f;
	
	/**
	 * Town hall spot for the single player and for the blue team in multiplayer. The other team's
	 * hall goes to the mirrored corner (-2500, 2500).
	 */
	public static final float BLUE_TOWNHALL_X_POS = 2500f;
	public static final float BLUE_TOWNHALL_Y_POS = -2500f;
	
	/**
	 * Codes passed as the first argument of Engine.pumpMessageToUI. The toast code carries a
	 * string, while the mode and multiplayer codes used in this class are sent with null.
	 */
	public static final int UIMESSAGE_TOAST = 0;
	public static final int UIMESSAGE_SCORE = 1;
	public static final int UIMESSAGE_GAMEMODE = 2;
	public static final int UIMESSAGE_PERSONMODE = 3;
	public static final int UIMESSAGE_GAMEACTION = 4;
	public static final int UIMESSAGE_GAMEWIN = 5;
	public static final int UIMESSAGE_GAMELOSS = 6;
	public static final int UIMESSAGE_GAMETIP = 7;
	public static final int UIMESSAGE_MULTIPLAYER_GAMEWIN = 15;
	public static final int UIMESSAGE_MULTIPLAYER_GAMELOSS = 16;
	public static final int UIMESSAGE_MULTIPLAYER_LEFTGAME = 17;
	
	public static final int UIMESSAGE_GAMESAVE_OPERATION_DONE = 30;
	public static final int UIMESSAGE_GAMESAVE_OPERATION_FAILED = 31;
		
	public static final int UIMESSAGE_SHOW_TUTORIAL = 50;
	public static final int UIMESSAGE_SHOW_WORKER_TASK = 51;
	public static final int UIMESSAGE_SHOW_ADD_BUILDING = 52;
	
	public static final int NETWORKMESSAGE_UUID_SIZE = 36;
	
	/**
	 * In playing mode a fling is ignored when it is slower than this on both axes, so only a quick
	 * flick moves the camera.
	 */
	private static final float MIN_FLING_VELOCITY = 125.0f;

	/**
	 * Private, so instances come only from the static field and resetInstance.
	 */
	private GameControl(){}
	
	public static void resetInstance(){
		instance = new GameControl();
	}
	
    /**
     * Single marker objects reused each time their mode is entered. enterGameMode places them at
     * the camera centre and adds them to the foreground layer, and onScroll moves them while the
     * mode lasts.
     */
    private RallyLocation rallyLocation = new RallyLocation();
    private DefendLocation defendLocation = new DefendLocation();  
    private BuildingLocation buildLocation = new BuildingLocation();    
    private SelectionBox selectionBox = new SelectionBox();

    public GameScore gameScore = new GameScore();
    public GameState gameState = new GameState();
    public MapLoader mapLoader = new MapLoader();
    
    /**
     * Created only by single-player setup or by a reload that has saved AI state; it stays null in
     * multiplayer. getSavedGame checks it before saving AI state.
     */
    public EnemyAI enemyAI = null;
    
    /**
     * Replaced with a new adapter in setUpForMultiPlayer. Every write through it is guarded by
     * gameSettings.multiplayer.
     */
    private NetworkConnectionAdapter networkAdapter = new NetworkConnectionAdapter();

    /**
     * Sets fixed GL state. Fragments with alpha at or below 0.01 are discarded, the rest blend by
     * source alpha, depth testing is on and the screen clears to opaque black. Both cameras get
     * the same clipping planes, so the swap scene renders like the live one after switchScene.
     */
    @Override
    public void onRenderInit(){
    	try {
			Engine.instance.gl10.glAlphaFunc(GL10.GL_GREATER, 0.01f);
			Engine.instance.gl10.glEnable(GL10.GL_ALPHA_TEST);

			Engine.instance.gl10.glEnable(GL10.GL_BLEND);
			Engine.instance.gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			Engine.instance.gl10.glEnable(GL10.GL_DEPTH_TEST);

			Engine.instance.gl10.glShadeModel(GL10.GL_SMOOTH);
			Engine.instance.gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

			Engine.instance.gl10.glClearDepthf(1.0f);
			
			Engine.instance.scene.camera.far = CLIPPING_FAR;
			Engine.instance.scene.camera.near = CLIPPING_NEAR;
			
			Engine.instance.swapScene.camera.far = CLIPPING_FAR;
			Engine.instance.swapScene.camera.near = CLIPPING_NEAR;
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
	}

    /**
     * Builds a perspective projection whose near-plane window equals the screen size in units,
     * centred on the axis. For a 1080 by 1920 surface it spans -540..540 by -960..960 at distance
     * 0.5, so one pixel at the near plane covers one unit.
     */
    @Override
	public void onRenderChange(int width, int height){
		try{
	        Engine.instance.gl10.glViewport(0, 0, width, height);

	        Engine.instance.gl10.glMatrixMode(GL10.GL_PROJECTION);
	        Engine.instance.gl10.glLoadIdentity();

	        Engine.instance.gl10.glFrustumf(-width/2, width/2, -height/2, height/2, Engine.instance.scene.camera.near, Engine.instance.scene.camera.far);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
    }
	
    /**
     * Creates the three layers in both scenes and places both cameras at z 2, looking down the
     * negative z axis, then builds the game on a separate thread.
     */
    @Override
    public void onInit(){
    	try {
        	Engine.instance.setOnUserEventListener(this);
            Engine.instance.scene.createLayers(new String[]{GAMELAYER_BACKGROUND, GAMELAYER_PLAYING, GAMELAYER_FOREGROUND});
            Engine.instance.swapScene.createLayers(new String[]{GAMELAYER_BACKGROUND, GAMELAYER_PLAYING, GAMELAYER_FOREGROUND});
            Engine.instance.scene.camera.position.z = 2.0f;
            Engine.instance.scene.camera.lookAt.z = -1000.0f;
            Engine.instance.swapScene.camera.position.z = 2.0f;
            Engine.instance.swapScene.camera.lookAt.z = -1000.0f;
            Engine.instance.fps = FRAMES_PER_SECOND;
            
            // The loader writes only into swapScene and swapGameObjects, so the live scene stays
            // untouched while the buttons, sounds and map are created, and switchScene at the end
            // makes the new game visible. An exception that reaches this try is printed and skips
            // the switch.
            Thread gameLoader = new Thread(new Runnable(){  
                @Override  
                public void run(){  
                	try {
    	                // Foreground buttons shared by every kind of game; the save and tutorial
    	                // buttons are added only in single player.
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new ZoomInButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new ZoomOutButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new WrenchButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new BagsButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new GroupOneButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new GroupTwoButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new SelectGroupButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new BuildingStartButton());
    	                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new MiniMap());                
    	                
    	                loadGameSounds();
    	                
    	                if (gameSettings.multiplayer){
    	                	setUpForMultiPlayer();
    	                }
    	                else {
    		                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new SaveButton());
    		                Engine.instance.swapScene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.add(new TutorialButton());
    	                	// check to see if we are loading a previous game
    	                	if (gameSettings.previousGame == null){
    	            			// set up game for single player
    	            			setUpForSinglePlayer();
    	                	}
    	                	else {
    	                		// A non-null previousGame is used as a file name inside the app's
    	                		// files directory.
    	                		loadFromSavedGame(gameSettings.previousGame);
    	                	}
    	                }
    	                
    	                Engine.instance.switchScene();
                	}
                	catch(Exception ex){
                		ex.printStackTrace();
                	}
                }  
            });
            
            gameLoader.start();
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}           	
    }
    
    /**
     * Reads the sound preference through Settings and stores it on the sound manager. When sound
     * is off, no sample is loaded. A failure stops the remaining samples from loading but does not
     * end game setup.
     */
    private void loadGameSounds(){
        try{
	        Settings settings = new Settings();
	        settings.loadSettings();
	        Engine.instance.soundManager.soundOn = settings.isSoundOn();

        	if (Engine.instance.soundManager.soundOn){        	
		        Engine.instance.soundManager.load(R.raw.ambulance);
		        Engine.instance.soundManager.load(R.raw.anvil_strike);
		        Engine.instance.soundManager.load(R.raw.barrel_break);
		        Engine.instance.soundManager.load(R.raw.bow_shoot);
		        Engine.instance.soundManager.load(R.raw.dying);
		        Engine.instance.soundManager.load(R.raw.factory);
		        Engine.instance.soundManager.load(R.raw.flesh_wound);
		        Engine.instance.soundManager.load(R.raw.hammer_1);
		        Engine.instance.soundManager.load(R.raw.hammering_forge);
		        Engine.instance.soundManager.load(R.raw.heal);
		        Engine.instance.soundManager.load(R.raw.hey_worker);
		        Engine.instance.soundManager.load(R.raw.hey);
		        Engine.instance.soundManager.load(R.raw.magic);
		        Engine.instance.soundManager.load(R.raw.moo);
		        Engine.instance.soundManager.load(R.raw.pain);
		        Engine.instance.soundManager.load(R.raw.school_bell);
		        Engine.instance.soundManager.load(R.raw.scrape);
		        Engine.instance.soundManager.load(R.raw.scratch);
		        Engine.instance.soundManager.load(R.raw.siege);
		        Engine.instance.soundManager.load(R.raw.stable);
		        Engine.instance.soundManager.load(R.raw.sword_clang_2);
		        Engine.instance.soundManager.load(R.raw.sword_clang);
		        Engine.instance.soundManager.load(R.raw.sword_unsheath);
		        Engine.instance.soundManager.load(R.raw.temple);
		        Engine.instance.soundManager.load(R.raw.too_young);
		        Engine.instance.soundManager.load(R.raw.woodsaw);
		        Engine.instance.soundManager.load(R.raw.zombie_in_pain);
		        Engine.instance.soundManager.load(R.raw.zombie_long_death);
		        
        	}
	        
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
    }
    
    @Override
    public void onStart(){
    	
    }
    
    @Override
    public void onResume(){
    	try {
			// networkSendMessage drops the message unless gameSettings.multiplayer is set.
			// handleNetworkGameStart, the matching handler, only shows a toast.
			networkSendMessage(new GameStart());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public void onPause(){
    	
    }
    
    @Override
    public void onShutDown(){
    	try {
    		if (gameSettings.multiplayer){
    			networkAdapter.closeConnection();
    		}
		} 
    	catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Deserializes a SavedGame from the named file in the app's files directory and hands it to
     * reloadGameFrom. An unreadable directory, a missing file or any read or cast error becomes a
     * toast. In those cases nothing is restored, and the scene switched in by onInit holds only
     * the foreground buttons.
     */
    private void loadFromSavedGame(String gameFilename){
    	// try to load from saved game
		if (!Engine.instance.context.getFilesDir().canRead()){
			Engine.instance.pumpMessageToUI(
				UIMESSAGE_TOAST, 
				Engine.instance.context.getResources().getString(R.string.gameactivity_unablereadgamefile_message_text)
				);
		}
		else{
			File savedFile = new File(Engine.instance.context.getFilesDir(), gameFilename);
			try{
				//IO
				FileInputStream savedGameStream = new FileInputStream(savedFile); 
				SavedGame savedGame;
				try {
					// The inner finally closes the file stream even when readObject throws, before
					// the outer catch turns the error into a toast.
					ObjectInputStream objectInput = new ObjectInputStream(savedGameStream);
					savedGame = (SavedGame)objectInput.readObject();
					objectInput.close();
				}
				finally {
					savedGameStream.close();
				}
				//reload saved game
				reloadGameFrom(savedGame);
			}
			catch(FileNotFoundException fnfex){
				fnfex.printStackTrace();
				Engine.instance.pumpMessageToUI(
						UIMESSAGE_TOAST, 
						Engine.instance.context.getResources().getString(R.string.gameactivity_gamefilenotfound_message_text)
					);
			}
			catch(Exception ex){
				ex.printStackTrace();
				Engine.instance.pumpMessageToUI(
						UIMESSAGE_TOAST, 
						Engine.instance.context.getResources().getString(R.string.gameactivity_gamefileloaderror_message_text)
					);
			}
		}		
    }
    
    /**
     * Builds a fresh single-player game in the swap scene: a 100 by 100 map, the enemy AI, the
     * player's town hall at the blue corner with the camera centred on it, the background
     * aggregators and one infantry unit. Score and state are reset last, after they are registered
     * with the engine.
     */
    private void setUpForSinglePlayer(){
        try 
        {
        	mapLoader.CreateMap(100, 100);
        	
        	enemyAI = new EnemyAI();
        	Engine.instance.swapGameObjects.add(enemyAI);
        	
			TownHall playerTownHall = (TownHall) ActorFactory.createForPlayer(Actor.ACTOR_TYPE_TOWNHALL);        	
			playerTownHall.location.setAll(BLUE_TOWNHALL_X_POS, BLUE_TOWNHALL_Y_POS, 0);        	
			
			Engine.instance.scene.camera.position.x = playerTownHall.location.x;
			Engine.instance.scene.camera.position.y = playerTownHall.location.y;
			Engine.instance.scene.camera.position.z = 2.0f;
			
			Engine.instance.scene.camera.lookAt.x = playerTownHall.location.x;
			Engine.instance.scene.camera.lookAt.y = playerTownHall.location.y;
			Engine.instance.scene.camera.lookAt.z = -1000.0f;
			
			// Passes swapScene explicitly because the one-argument overload would search the live
			// scene, not the one being built.
			clearBackgroundFor(playerTownHall, Engine.instance.swapScene);
			
			Engine.instance.swapScene.layers.get(GAMELAYER_PLAYING_INDEX).gameObjects.add(playerTownHall);
			
			// add background aggregator to background
			Engine.instance.swapScene.layers.get(GAMELAYER_BACKGROUND_INDEX).gameObjects.add(0, new BackgroundTileAggregator());
			// Inserting at 0 and 1 puts the tile aggregator first and the building aggregator
			// second, ahead of everything already in the background layer; BackgroundAggregator
			// goes at the end.
			Engine.instance.swapScene.layers.get(GAMELAYER_BACKGROUND_INDEX).gameObjects.add(1, new BuildingBackgroundAggregator());			
			Engine.instance.swapScene.layers.get(GAMELAYER_BACKGROUND_INDEX).gameObjects.add(new BackgroundAggregator());
			
			playerTownHall.createActor(Actor.ACTOR_TYPE_INFANTRY, Engine.instance.swapScene);

			Engine.instance.swapGameObjects.add(gameScore);
			Engine.instance.swapGameObjects.add(gameState);
			
			Engine.instance.swapGameObjects.add(new GameTips());
			
			gameState.resetForNewGame();
			gameScore.resetForNewGame();
		} 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
    }
    
    /**
     * Same construction as single player, but with no enemy AI, save button or tutorial. Team
     * colour picks the corner: blue goes to (2500, -2500) and any other colour to the mirrored
     * (-2500, 2500).
     */
    private void setUpForMultiPlayer(){
		try {			
			networkAdapter = new NetworkConnectionAdapter();
			
	    	mapLoader.CreateMap(100, 100);			
			
			TownHall playerTownHall = (TownHall) ActorFactory.createForPlayer(Actor.ACTOR_TYPE_TOWNHALL);
			
			if (gameSettings.playerTeamColor == Color.BLUE){
				playerTownHall.location.setAll(BLUE_TOWNHALL_X_POS, BLUE_TOWNHALL_Y_POS, 0);
			}
			else{
				playerTownHall.location.setAll(-BLUE_TOWNHALL_X_POS, -BLUE_TOWNHALL_Y_POS, 0);
			}

			Engine.instance.scene.camera.position.x = playerTownHall.location.x;
			Engine.instance.scene.camera.position.y = playerTownHall.location.y;
			Engine.instance.scene.camera.position.z = 2.0f;
			
			Engine.instance.scene.camera.lookAt.x = playerTownHall.location.x;
			Engine.instance.scene.camera.lookAt.y = playerTownHall.location.y;
			Engine.instance.scene.camera.lookAt.z = -1000.0f;
			
			clearBackgroundFor(playerTownHall, Engine.instance.swapScene);
			
			Engine.instance.swapScene.layers.get(GAMELAYER_PLAYING_INDEX).gameObjects.add(playerTownHall);
			
			// add background aggregator to background
			Engine.instance.swapScene.layers.get(GAMELAYER_BACKGROUND_INDEX).gameObjects.add(0, new BackgroundTileAggregator());
			Engine.instance.swapScene.layers.get(GAMELAYER_BACKGROUND_INDEX).gameObjects.add(1, new BuildingBackgroundAggregator());			
			Engine.instance.swapScene.layers.get(GAMELAYER_BACKGROUND_INDEX).gameObjects.add(new BackgroundAggregator());
			
			playerTownHall.createActor(Actor.ACTOR_TYPE_INFANTRY, Engine.instance.swapScene);
			
			// Replaced before it is registered, so the engine holds the multiplayer state and
			// handleNetworkHeartBeat finds a MultiplayerGameState.
			gameState = new MultiplayerGameState();
			
			Engine.instance.swapGameObjects.add(gameScore);
			Engine.instance.swapGameObjects.add(gameState);			
			Engine.instance.swapGameObjects.add(new GameTips());
			
			gameState.resetForNewGame();
			gameScore.resetForNewGame();			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    
    @Override
	public void onDown(MotionEvent e){
	}
  
    /**
     * In selecting mode, a fling whose end event is up, outside or cancel closes the selection. In
     * playing mode, a fast fling shifts the camera position and look-at point by the velocity,
     * subtracting velocityX and adding velocityY, then clamps to the zoom-dependent bounds. For
     * example, velocity (-800, 300) from (2500, -2500) at z 2 targets (3300, -2200), which lies
     * inside ±3815 by ±4185.
     */
    @Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		try{
			switch (CurrentGameMode){
				case GameControl.GAMEMODE_SELECTING:
					if (e2.getAction() == MotionEvent.ACTION_OUTSIDE || e2.getAction() == MotionEvent.ACTION_CANCEL || e2.getAction() == MotionEvent.ACTION_UP){
						handleSelectFinish();
					}
					break;
				case GameControl.GAMEMODE_PLAYING:
					if (Math.abs(velocityX) >= MIN_FLING_VELOCITY || Math.abs(velocityY) >= MIN_FLING_VELOCITY){
						
						// scroll bounds shrink as the camera moves further out
						float maxX = MAX_X_SCROLL_COORD + (2200.0f - (Math.abs(Engine.instance.scene.camera.position.z) * 555));
						float maxY = MAX_Y_SCROLL_COORD + (1000.0f - (Math.abs(Engine.instance.scene.camera.position.z) * 270));
						
						// for x axis
						Vector3D destinationVector = Engine.instance.scene.camera.position.clone();
						destinationVector.x += -velocityX;
						destinationVector.y += velocityY;
						
						if (destinationVector.x > maxX)
							destinationVector.x = maxX;
						if (destinationVector.x < -maxX)
							destinationVector.x = -maxX;
						
						if (destinationVector.y > maxY)
							destinationVector.y = maxY;
						if (destinationVector.y < -maxY)
							destinationVector.y = -maxY;

						Engine.instance.scene.camera.movePosition(destinationVector, 0.1f);
						
						// The look-at point gets the same shift and clamp as the position, so when
						// both start at the same x and y the view keeps pointing straight down the
						// z axis.
						destinationVector = Engine.instance.scene.camera.lookAt.clone();
						destinationVector.x += -velocityX;
						destinationVector.y += velocityY;
						
						if (destinationVector.x > maxX)
							destinationVector.x = maxX;
						if (destinationVector.x < -maxX)
							destinationVector.x = -maxX;
						
						if (destinationVector.y > maxY)
							destinationVector.y = maxY;
						if (destinationVector.y < -maxY)
							destinationVector.y = -maxY;
						
						Engine.instance.scene.camera.moveLookAt(destinationVector, 0.1f);
					}
					break;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
 
    @Override
	public void onLongPress(MotionEvent e){
	}

    /**
     * Lifting the finger ends a box selection even when no scroll or fling reported the release.
     */
    @Override
	public void onUp(MotionEvent event){
		if (CurrentGameMode == GAMEMODE_SELECTING)
			handleSelectFinish();
	}
    
    /**
     * Playing mode pans by the scroll distance times abs(z), so the map moves faster when zoomed
     * out: at z 2 a 10-unit scroll moves the camera 20 units. Rally, defend and building modes
     * move their marker by the raw distance, the same at any zoom. Selecting mode reshapes the
     * selection box.
     */
    @Override
	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		try{			
			
			switch(CurrentGameMode){
				case GAMEMODE_PLAYING:
					
					float maxX = MAX_X_SCROLL_COORD + (2200.0f - (Math.abs(Engine.instance.scene.camera.position.z) * 555));
					float maxY = MAX_Y_SCROLL_COORD + (1000.0f - (Math.abs(Engine.instance.scene.camera.position.z) * 270));
					
					Vector3D destinationVector = Engine.instance.scene.camera.position.clone();
					destinationVector.x += Math.abs(Engine.instance.scene.camera.position.z) * distanceX;
					destinationVector.y += -distanceY * Math.abs(Engine.instance.scene.camera.position.z);
					
					if (destinationVector.x > maxX)
						destinationVector.x = maxX;
					if (destinationVector.x < -maxX)
						destinationVector.x = -maxX;
					
					if (destinationVector.y > maxY)
						destinationVector.y = maxY;
					if (destinationVector.y < -maxY)
						destinationVector.y = -maxY;
					Engine.instance.scene.camera.movePosition(destinationVector);
					
					destinationVector = Engine.instance.scene.camera.lookAt.clone();
					destinationVector.x += Math.abs(Engine.instance.scene.camera.position.z) * distanceX;
					destinationVector.y += -distanceY * Math.abs(Engine.instance.scene.camera.position.z);
					
					if (destinationVector.x > maxX)
						destinationVector.x = maxX;
					if (destinationVector.x < -maxX)
						destinationVector.x = -maxX;
					
					if (destinationVector.y > maxY)
						destinationVector.y = maxY;
					if (destinationVector.y < -maxY)
						destinationVector.y = -maxY;
					Engine.instance.scene.camera.moveLookAt(destinationVector);
					break;
					
				case GAMEMODE_RALLY:
					// The marker moves against the direction the same drag would pan the camera on
					// both axes, and it is not scaled by zoom.
					rallyLocation.location.x += -distanceX;
					rallyLocation.location.y += distanceY;					
					break;
				case GAMEMODE_DEFEND:
					defendLocation.location.x += -distanceX;
					defendLocation.location.y += distanceY;
					break;
				case GAMEMODE_BUILDING:
					buildLocation.location.x += -distanceX;
					buildLocation.location.y += distanceY;
					break;
				case GAMEMODE_SELECTING:
					// Both events are needed to span the box: e1 gives its start corner and e2 its
					// current corner.
					if (e1==null || e2==null)
						break;
					
					if (e2.getAction() == MotionEvent.ACTION_UP || e2.getAction() == MotionEvent.ACTION_OUTSIDE || e2.getAction() == MotionEvent.ACTION_CANCEL){
						handleSelectFinish();
					}
					
					// Both corners are stored as offsets from the camera's x and y. A pixel offset
					// from the screen centre times position.z * 2 is that offset times the
					// distance over the 0.5 near plane, which maps it onto the map plane at z 0:
					// at z 2, a touch 100 pixels right of centre lands 400 units right of the
					// camera. y is negated because MotionEvent y grows downward.
					if (e2.getAction() == MotionEvent.ACTION_MOVE){
						selectionBox.location.x = Engine.instance.scene.camera.position.x;
						selectionBox.location.y = Engine.instance.scene.camera.position.y;
						selectionBox.startingVector.x = ((e1.getX() - (Engine.instance.scene.camera.screenWidth/2.0f)) * (Engine.instance.scene.camera.position.z * 2.0f));
						selectionBox.startingVector.y = -((e1.getY() - (Engine.instance.scene.camera.screenHeight/2.0f)) * (Engine.instance.scene.camera.position.z * 2.0f));
						
						selectionBox.endingVector.x = ((e2.getX() - (Engine.instance.scene.camera.screenWidth/2.0f)) * (Engine.instance.scene.camera.position.z * 2.0f));
						selectionBox.endingVector.y = -((e2.getY() - (Engine.instance.scene.camera.screenHeight/2.0f)) * (Engine.instance.scene.camera.position.z * 2.0f));							
						
						// The contains check stops the one shared box from being added again on
						// every move event.
						if (!Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX).gameObjects.contains(selectionBox))
							Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX).addGameObject(selectionBox);
					}
					
					break;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
    
    /**
     * Finishes a box selection. It removes the box, then sets each player-controlled warrior or
     * worker as selected exactly when isActorIn reports it inside the box. Newly selected actors
     * are tagged GROUP_SELECTED for selectGroup; actors left outside are deselected but keep their
     * group id. The method always returns to playing mode.
     */
    private void handleSelectFinish(){
		try{
			if (selectionBox != null){
				Engine.instance.removeGameObject(selectionBox, Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX));
			}	
			
			Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			
			for(int i = 0; i < layer.gameObjects.size(); i++){
				if (layer.gameObjects.get(i) instanceof Warrior || layer.gameObjects.get(i) instanceof Worker){
					Actor subject = (Actor)layer.gameObjects.get(i);
					if (subject != null && subject.playerControlled){
						subject.setSelected(selectionBox.isActorIn(subject));
						if (subject.selected){
							subject.groupId = GROUP_SELECTED;
						}
					}
				}
			}
			
			enterGameMode(GAMEMODE_PLAYING);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
    }
	
    /**
     * A tap in playing mode sends each selected player warrior to the touched map point and leaves
     * workers and unselected warriors alone. Rally and defend taps confirm the marker where
     * scrolling left it. A building tap places the chosen building if the spot and resources
     * allow.
     */
    @Override
	public void onTouch(MotionEvent e1){
		try{
			switch(CurrentGameMode){
				case GAMEMODE_PLAYING:
					Vector3D destinationVector = Engine.instance.scene.camera.position.clone();
					// The vector starts as a copy of the camera position, and
					// calculateMotionEventToVector fills it from the touch at the camera's height.
					Engine.instance.calculateMotionEventToVector(destinationVector, e1, Engine.instance.scene.camera.position.z);
					Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
					
					for(int i = 0; i < layer.gameObjects.size(); i++){
						GameObject object = layer.gameObjects.get(i);
						if (object instanceof Warrior){
							Warrior warrior = (Warrior)object;
							if (warrior.playerControlled && warrior.selected){
								// Each warrior's own z is written into the shared vector before
								// the vector is handed to that warrior.
								destinationVector.z = object.location.z;
								warrior.setDefendLocation(destinationVector, true);
							}
						}
					}
					break;
					
				case GAMEMODE_RALLY:
					enterGameMode(GameControl.GAMEMODE_PLAYING);
					break;
				case GAMEMODE_DEFEND:
					enterGameMode(GameControl.GAMEMODE_PLAYING);
					break;
				case GAMEMODE_BUILDING:
					// While the marker sits on an unavailable spot the mode stays building, so the
					// player can keep dragging the marker and tap again.
					if (!buildLocation.spotAvailable){
						Engine.instance.pumpMessageToUI(
							UIMESSAGE_TOAST, 
							Engine.instance.context.getResources().getString(R.string.gamerenderer_currentbuildinglocationnotavailable_message_text)
							);			
					}
					else {
						
						// Costs are checked in the order education, material, money, and the first
						// shortfall shows a toast and leaves building mode. Education is compared
						// but never subtracted; only material and money are charged. For example,
						// a cost of 50 material against 40 in stock stops at the material toast.
						// currentBuildingActorType must create a Building, since
						// clearBackgroundFor casts to Building.
						Actor building = ActorFactory.createForPlayer(currentBuildingActorType);
						if (building.getEducationCost() > gameScore.getEducation()){
							Engine.instance.pumpMessageToUI(
									UIMESSAGE_TOAST, 
									Engine.instance.context.getResources().getString(R.string.buildingadddialog_education_message_text, 
											Engine.instance.context.getResources().getString(building.getName()),
											building.getEducationCost())
									);		
							
							enterGameMode(GAMEMODE_PLAYING);							
						}
						else if (building.getMaterialCost() > gameScore.getMaterial()){
							Engine.instance.pumpMessageToUI(
									UIMESSAGE_TOAST, 
									Engine.instance.context.getResources().getString(R.string.buildingadddialog_material_message_text, 
											Engine.instance.context.getResources().getString(building.getName()),
											building.getMaterialCost())
									);		
							enterGameMode(GAMEMODE_PLAYING);
						}
						else if (building.getMoneyCost() > gameScore.getMoney()){
							Engine.instance.pumpMessageToUI(
									UIMESSAGE_TOAST, 
									Engine.instance.context.getResources().getString(R.string.buildingadddialog_money_message_text, 
											Engine.instance.context.getResources().getString(building.getName()),
											building.getMoneyCost())
									);		
							enterGameMode(GAMEMODE_PLAYING);
						}
						else {
							// set building in position
							building.location = buildLocation.location.clone();
							Engine.instance.addGameObject(building, Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX));
							gameScore.incrementMaterial(-building.getMaterialCost());
							gameScore.incrementMoney(-building.getMoneyCost());
							clearBackgroundFor(building);
							building.createSound();
							enterGameMode(GAMEMODE_PLAYING);
						}
					}
					break;
				case GAMEMODE_BUILDING_UPGRADE:
			        break;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
    }
    
    /**
     * Adds scale to camera z (positive values zoom out), clamps z to [1, 6] and recomputes the pan
     * bounds for the new z, which pulls the view back inside them. For example, at x 3800 and z 2,
     * zoom(4) gives z 6, where maxX is 1595, so x is clamped to 1595.
     */
    public void zoom(int scale){
        try 
        {
        	Vector3D destinationVector = Engine.instance.scene.camera.position.clone();
        	
        	destinationVector.z += scale;
        	
			if (destinationVector.z < MAX_ZOOM){
				destinationVector.z = MAX_ZOOM;
			}
			
			if (destinationVector.z > MIN_ZOOM){
				destinationVector.z = MIN_ZOOM;
			}

			float maxX = MAX_X_SCROLL_COORD + (2200.0f - (Math.abs(destinationVector.z) * 555));
			float maxY = MAX_Y_SCROLL_COORD + (1000.0f - (Math.abs(destinationVector.z) * 270));
			
			if (destinationVector.x > maxX)
				destinationVector.x = maxX;
			if (destinationVector.x < -maxX)
				destinationVector.x = -maxX;
			
			if (destinationVector.y > maxY)
				destinationVector.y = maxY;
			if (destinationVector.y < -maxY)
				destinationVector.y = -maxY;
			
			Engine.instance.scene.camera.movePosition(destinationVector, 0.1f);
			
        	// The look-at point moves by the same scale and is held inside the same x and y
        	// bounds.
        	destinationVector = Engine.instance.scene.camera.lookAt.clone();
        	
        	destinationVector.z += scale;

			if (destinationVector.x > maxX)
				destinationVector.x = maxX;
			if (destinationVector.x < -maxX)
				destinationVector.x = -maxX;
			
			if (destinationVector.y > maxY)
				destinationVector.y = maxY;
			if (destinationVector.y < -maxY)
				destinationVector.y = -maxY;
			
			Engine.instance.scene.camera.moveLookAt(destinationVector, 0.1f);

        }
        catch (Exception ex) 
        {
			ex.printStackTrace();
		}
    }
    
    public void enterPersonMode(int newPersonMode){
    }
    
	/**
	 * Switches the mode and shows what the new mode needs. Returning to playing removes the build
	 * marker and any cancel buttons, removes every BuildingStartButton after the first, and adds
	 * one when none was found. Building, rally and defend place their marker at the camera's x and
	 * y on z 0. The UI always gets UIMESSAGE_GAMEMODE, even for a code with no case, which leaves
	 * the mode unchanged.
	 */
	public void enterGameMode(int newGameMode){
		try{
			switch(newGameMode){
				case GAMEMODE_PLAYING:
					CurrentGameMode = GAMEMODE_PLAYING;
					if (buildLocation != null){
						Engine.instance.removeGameObject(buildLocation, Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX));
					}
					
					Layer layer = Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX);
					int buildingStartCount = 0;
					
					for (int i=0; i < layer.gameObjects.size(); i++){
						if (layer.gameObjects.get(i) instanceof BuildingCancelButton){
							Engine.instance.removeGameObject(layer.gameObjects.get(i), layer);
						}
						if (layer.gameObjects.get(i) instanceof BuildingStartButton){
							buildingStartCount++;
							if (buildingStartCount > 1){
								Engine.instance.removeGameObject(layer.gameObjects.get(i), layer);
							}
						}
					}
					if (buildingStartCount == 0){
						Engine.instance.addGameObject(new BuildingStartButton(), layer);
					}
					
					break;
				case GAMEMODE_BUILDING:
					CurrentGameMode = GAMEMODE_BUILDING;
					buildLocation.location.setAll(Engine.instance.scene.camera.position.x, Engine.instance.scene.camera.position.y, 0);
					Engine.instance.addGameObject(buildLocation, Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX));
					break;
				case GAMEMODE_RALLY:
					CurrentGameMode = GAMEMODE_RALLY;
					rallyLocation.location.setAll(Engine.instance.scene.camera.position.x, Engine.instance.scene.camera.position.y, 0);
					Engine.instance.addGameObject(rallyLocation, Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX));
					break;
				case GAMEMODE_DEFEND:
					CurrentGameMode = GAMEMODE_DEFEND;               
					defendLocation.location.setAll(Engine.instance.scene.camera.position.x, Engine.instance.scene.camera.position.y, 0);
					Engine.instance.addGameObject(defendLocation, Engine.instance.scene.layers.get(GAMELAYER_FOREGROUND_INDEX));
					break;
				case GAMEMODE_SELECTING:
					CurrentGameMode = GAMEMODE_SELECTING;
					break;
			}

			Engine.instance.pumpMessageToUI(UIMESSAGE_GAMEMODE, null);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs on the renderer thread. The old game goes, then onInit's loader builds a new
	 * single-player game at the same difficulty and switches it in.
	 */
	public void startNewGame(){
		try 
		{	
			Engine.instance.gameObjects.clear();
			Engine.instance.swapGameObjects.clear();
			Engine.instance.scene.layers.clear();
			Engine.instance.swapScene.layers.clear();
			// Clearing previousGame sends onInit's loader to fresh setup instead of reading the
			// save again. Clearing both layer lists first lets onInit create the three layers
			// anew.
			gameSettings.previousGame = null;
			
			onInit();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Applies a task to every selected worker on the player's team, matched with isSameTeam rather
	 * than playerControlled. Only WORKER_MODE_WORK sets a resource and the building to deliver to:
	 * rock goes to a mine, tree to a lumbermill and any other resource to a farm. startWorking is
	 * called for each selected worker whatever the mode.
	 */
	public void assignWorkerTask(int workMode, int resourceType){
		try {
			Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			for(int i = 0; i < layer.gameObjects.size(); i++){
				if (layer.gameObjects.get(i) instanceof Worker){
					Worker subject = (Worker)layer.gameObjects.get(i);
					if (subject.isSameTeam(GameControl.instance.gameSettings.playerTeamColor)){
						if (subject.selected){
							subject.mode = workMode;
							if (workMode == Worker.WORKER_MODE_WORK){
								subject.resourceType = resourceType;
								switch(resourceType){
									case Background.BACKGROUND_TYPE_ROCK:
										subject.returnType = Actor.ACTOR_TYPE_MINE;
										break;
									case Background.BACKGROUND_TYPE_TREE:
										subject.returnType = Actor.ACTOR_TYPE_LUMBERMILL;
										break;
									default:
										subject.returnType = Actor.ACTOR_TYPE_FARM;
										break;
								}
							}
							subject.startWorking();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Wraps assignWorkerTask in a Runnable for pumpMessageToRenderer, so UI code does not change
	 * actors on its own thread. The parameters are final so the anonymous class can capture them.
	 */
	public void assignWorkerTaskFromUI(final int workMode, final int resourceType){
	    try {
	      Engine.instance.pumpMessageToRenderer(new Runnable(){
	        @Override
	        public void run(){
	          assignWorkerTask(workMode, resourceType);
	         }
	      });
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	}
	
	/**
	 * Set by setUpForBuilding and read when a building tap creates the building; starts at 0.
	 */
	private int currentBuildingActorType = 0;
	
	/**
	 * Stores the chosen type before entering building mode, so the next building tap creates that
	 * type.
	 */
	public void setUpForBuilding(int buildingActorType){
		try {
			currentBuildingActorType = buildingActorType;
			enterGameMode(GAMEMODE_BUILDING);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Counts every building in the live playing layer by type range, whatever its team.
	 */
	public int getBuildingCount(){
		int result = 0;
		try {
			Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			for (int i=0; i < layer.gameObjects.size(); i++){
				GameObject gameObject = layer.gameObjects.get(i);
				if (gameObject.type >= Actor.ACTOR_TYPE_BUILDING_MIN && gameObject.type <= Actor.ACTOR_TYPE_BUILDING_MAX){
					result++;
				}
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the highest level among the team's buildings of the given type, or 0 when there are
	 * none or the type lies outside 100 to 112. For example, two matching buildings at levels 1
	 * and 3 give 3. The team is matched by comparing teamColor directly, not through isSameTeam.
	 */
	public int getBuildingLevel(int actorType, int playerTeamId){
		int level = 0;
		if (actorType < 100 || actorType > 112){
			level = 0;
		}
		else {
			try {
				Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
				for (int i=0; i < layer.gameObjects.size(); i++){
					GameObject gameObject = layer.gameObjects.get(i);
					if (gameObject.type == actorType){
						Building building = (Building)gameObject;		
						if (building.level > level && building.teamColor == playerTeamId){
							level = building.level;
						}
					}
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return level;
	}
	
	/**
	 * Same count as the overload above, limited to buildings for which isSameTeam accepts the id.
	 */
	public int getBuildingCount(int playerTeamId){
		int result = 0;
		try {
			Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			for (int i=0; i < layer.gameObjects.size(); i++){
				GameObject gameObject = layer.gameObjects.get(i);
				if (gameObject.type >= Actor.ACTOR_TYPE_BUILDING_MIN && gameObject.type <= Actor.ACTOR_TYPE_BUILDING_MAX){
					Building building = (Building)gameObject;		
					if (building != null && building.isSameTeam(playerTeamId)){
						result++;
					}
				}
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Works on the live scene; setup code passes swapScene explicitly instead.
	 */
	protected void clearBackgroundFor(Actor actor){
		clearBackgroundFor(actor, Engine.instance.scene);
	}
	
	/**
	 * Removes map decoration near a building, at most once per building because backgroundCleared
	 * is set before the scan. Tiles and the three aggregators are kept. Any other background
	 * object with a bounding sphere is removed when its centre is closer than its own radius plus
	 * twice the actor's radius: a radius 20 object and a radius 50 building are separated if
	 * closer than 120. The actor must be a Building, since the cast sits outside the try.
	 */
	protected void clearBackgroundFor(Actor actor, Scene scene){
		Building building = (Building)actor;
		if (building == null || !building.backgroundCleared){
			if (building != null){
				building.backgroundCleared = true;
			}
			Layer layerBackground = scene.layers.get(GAMELAYER_BACKGROUND_INDEX);
			GameObject object;
			
			try{
				for (int i = 0; i < layerBackground.gameObjects.size(); i++){
					object = layerBackground.gameObjects.get(i);
					if (!(object instanceof BackgroundTile) && !(object instanceof BackgroundAggregator) && !(object instanceof BackgroundTileAggregator) && !(object instanceof BuildingBackgroundAggregator)){
						if (object.getBoundingSphere() != null){
							if (Vector3D.distance(object.location, actor.location) < (object.boundingSphere.sphereRadius + (actor.boundingSphere.sphereRadius*2))){
								layerBackground.removeGameObject(object);
							}
						}
					}
				}
				
				layerBackground.update();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Linear scan for the team's building nearest to source. The strict comparison keeps the first
	 * of equally distant buildings, and the result is null when the team has none.
	 */
	public Actor getClosestBuilding(Vector3D source, int playerTeamId){
		Actor result = null;
		float previousDistance = Float.MAX_VALUE;
		float distanceTest;
		GameObject gameObject = null;
		
		Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			
		try{						
			for (int i = 0; i < layer.gameObjects.size(); i++){
				gameObject = layer.gameObjects.get(i);
				if (gameObject.type >= Actor.ACTOR_TYPE_BUILDING_MIN && gameObject.type <= Actor.ACTOR_TYPE_BUILDING_MAX){
					Actor subject = (Actor)gameObject;
					if (subject != null && subject.isSameTeam(playerTeamId)){
						distanceTest = Vector3D.distance(source, subject.location);
						
						if (distanceTest < previousDistance){
							previousDistance = distanceTest;
							result = (Actor)gameObject;
						}
					}
				}
			}
			
			//return result
			return result;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same search as getClosestBuilding, over the walking actor type range.
	 */
	public Actor getClosestMovableActor(Vector3D source, int playerTeamId){
		Actor result = null;
		float previousDistance = Float.MAX_VALUE;
		float distanceTest;
		GameObject gameObject = null;
		
		Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			
		try{						
			for (int i = 0; i < layer.gameObjects.size(); i++){
				gameObject = layer.gameObjects.get(i);
				if (gameObject.type >= Actor.ACTOR_TYPE_WALKING_MIN && gameObject.type <= Actor.ACTOR_TYPE_WALKING_MAX){
					Actor subject = (Actor)gameObject;
					if (subject != null && subject.isSameTeam(playerTeamId)){
						distanceTest = Vector3D.distance(source, subject.location);
						
						if (distanceTest < previousDistance){
							previousDistance = distanceTest;
							result = (Actor)gameObject;
						}
					}
				}
			}
			
			//return result
			return result;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Posts the change to the renderer. First, player-controlled non-building actors tagged by the
	 * last selection box join selectedGroup; then selection is set by group membership, so only
	 * that group stays selected. For example, after box-selecting three units, choosing group one
	 * turns their id from 3 to 1 and deselects everyone outside group one.
	 */
	public void selectGroup(final int selectedGroup){
		try {
			Engine.instance.pumpMessageToRenderer(new Runnable(){  
				@Override  
				public void run(){  
					Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
					
					try{
						for(int i = 0; i < layer.gameObjects.size(); i++){
							if (!(layer.gameObjects.get(i) instanceof Building)){
								if (layer.gameObjects.get(i) instanceof Actor){
									Actor subject = (Actor)layer.gameObjects.get(i);						
									if (subject.playerControlled){
										// actors picked by the selection box join the chosen group
										if (subject.groupId == GameControl.GROUP_SELECTED){
											subject.groupId = selectedGroup;
										}
										subject.setSelected(subject.groupId == selectedGroup);
									}
								}
							}
						}
						
					}
					catch(Exception ex){
						ex.printStackTrace();
					}     
				}  
			});
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends a new actor to the other player, with a null id sent as an empty string. Does nothing
	 * outside multiplayer.
	 */
	public void networkNewActor(int type, String id, int health, Vector3D vector, int teamColor){
		if (gameSettings.multiplayer){
			try {

				NewActor newActor = new NewActor();
				newActor.type = type;
				newActor.teamColor = teamColor;
				newActor.health = health;
				newActor.x = vector.x;
				newActor.y = vector.y;
				newActor.z = vector.z;
				newActor.id = (id == null ? "" : id);
				networkAdapter.writeObject(newActor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends an actor's position, destination, level and health. An empty id makes the receiving
	 * handleNetworkActorUpdate return without changing anything.
	 */
	public void networkUpdateActor(String actorId, int actorType, Vector3D location, Vector3D destination, int level, int health){
		if (gameSettings.multiplayer){
			try {

				ActorUpdate actorUpdate = new ActorUpdate();
	
				actorUpdate.type = actorType;
				actorUpdate.health = health;
				actorUpdate.level = level;
				actorUpdate.lx = location.x;
				actorUpdate.ly = location.y;
				actorUpdate.lz = location.z;
				actorUpdate.dx = destination.x;
				actorUpdate.dy = destination.y;
				actorUpdate.dz = destination.z;
				actorUpdate.id = (actorId == null ? "" : actorId);

				networkAdapter.writeObject(actorUpdate);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
			
	}
	
	/**
	 * Sends a fire event by attacker and victim id; handleNetworkActorFire drops it if either id
	 * is empty.
	 */
	public void networkFireAtActor(String fromActor, String toActor){
		if (gameSettings.multiplayer){
			// send fire event
			try {

				ActorFire actorFire = new ActorFire();

				actorFire.attackerId = (fromActor == null ? "" : fromActor);
				actorFire.victimId = (toActor == null ? "" : toActor);


		        networkAdapter.writeObject(actorFire);
		        
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends a hit with its damage amount, which the receiver applies to the victim through
	 * incrementHealth.
	 */
	public void networkAttackActor(String fromActor, String toActor, int damageAmount){
		if (gameSettings.multiplayer){
			// send attack event
			try {

				ActorAttack actorAttack = new ActorAttack();

				actorAttack.attackerId = (fromActor == null ? "" : fromActor);
				actorAttack.victimId = (toActor == null ? "" : toActor);
				actorAttack.damageAmount = damageAmount;

				networkAdapter.writeObject(actorAttack);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Heartbeats matter only to a MultiplayerGameState; with any other state they are ignored.
	 */
	public void handleNetworkHeartBeat(HeartBeat heartBeat){
		try{
			if (gameState != null && gameState instanceof MultiplayerGameState){
				((MultiplayerGameState)gameState).heartBeatReceived();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Finds the attacker and victim by case-insensitive id in the live playing layer and makes the
	 * attacker fire at the victim. The loop stops as soon as both are found, and nothing happens
	 * if either is missing. Because of the else branch one object cannot be both, so an attacker
	 * id equal to the victim id never resolves a victim.
	 */
	public void handleNetworkActorFire(ActorFire actorFire){
		try{
			if (actorFire.attackerId == null || actorFire.attackerId.equalsIgnoreCase("")){
				return;
			}
			
			if (actorFire.victimId == null || actorFire.victimId.equalsIgnoreCase("")){
				return;
			}
			
			Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
			GameObject gameObject = null;
			Actor attacker = null;
			Actor victim = null;
			
			for(int i = 0; i < layer.gameObjects.size(); i++){
				gameObject = layer.gameObjects.get(i);
				if (gameObject == null || gameObject.id == null){
					continue;
				}
				if (gameObject.id.equalsIgnoreCase(actorFire.attackerId)){
					attacker = (Actor)gameObject;
				}
				else if (layer.gameObjects.get(i).id.equalsIgnoreCase(actorFire.victimId)){
					victim = (Actor)gameObject;						
				}
				
				if (attacker != null && victim != null){
					break;
				}
			}
			
			if (attacker != null && victim != null){				
				attacker.fireAt(victim);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Applies a hit received from the other player. damageAmount is passed to incrementHealth
	 * unchanged, so its sign is whatever the sender put there. A player-controlled victim sends
	 * its new state back with networkUpdateActor, so both sides hold the same health.
	 */
	public void handleNetworkActorAttack(ActorAttack actorAttack){
		try{
			if (actorAttack.attackerId == null || actorAttack.attackerId.equalsIgnoreCase("") || actorAttack.victimId == null || actorAttack.victimId.equalsIgnoreCase("")){
				// do nothing
			}
			else {				
				Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
				GameObject gameObject = null;
				Actor attacker = null;
				Actor victim = null;
				
				for(int i = 0; i < layer.gameObjects.size(); i++){
					gameObject = layer.gameObjects.get(i);
					if (gameObject == null || gameObject.id == null){
						continue;
					}
					
					if (gameObject.id.equalsIgnoreCase(actorAttack.attackerId))
						attacker = (Actor)gameObject;
					else if (gameObject.id.equalsIgnoreCase(actorAttack.victimId))
						victim = (Actor)gameObject;
					
					if (attacker != null && victim != null)
						break;
				}
				
				if (attacker != null && victim != null){
					victim.incrementHealth(actorAttack.damageAmount);
					if (victim.playerControlled){
						networkUpdateActor(victim.id, victim.type, victim.location, victim.destinationVector, victim.level, victim.health);
					}
					// only these attacker types animate and play a sound
		            if (attacker.type == Actor.ACTOR_TYPE_HEAVYMAN || attacker.type == Actor.ACTOR_TYPE_HORSEMAN || attacker.type == Actor.ACTOR_TYPE_INFANTRY){
		                // Each attack message switches the attacker between frame 2 and frame 0,
		                // so repeated hits alternate the two poses.
		                if (attacker.currentFrameIndex != 2){
		                	attacker.setFrame(2);
		                }
		                else{
		                	attacker.setFrame(0);
		                }
		                attacker.attackSound();
		            }
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	/**
	 * A loss reported by the other player is shown here as a multiplayer win.
	 */
	public void handleNetworkPlayerLoss(PlayerLoss playerLoss){
		try{
			Engine.instance.pumpMessageToUI(UIMESSAGE_MULTIPLAYER_GAMEWIN, null);			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	public void handleNetworkPlayerQuit(PlayerQuit playerQuit){
		try{
			Engine.instance.pumpMessageToUI(UIMESSAGE_MULTIPLAYER_LEFTGAME, null);			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Creates the actor reported by the other player at the sent position, team and health, and
	 * adds it to the live playing layer. A building first clears the local decoration around it.
	 * No check for an existing id is made here; handleNetworkActorUpdate later keeps only the
	 * first actor found with a given id.
	 */
	public void handleNetworkNewActor(NewActor newActor){
		try{
			Actor actor = ActorFactory.createForNetwork(newActor.type, newActor.id);
			actor.location.setAll(newActor.x, newActor.y, newActor.z);
			actor.teamColor = newActor.teamColor;
			actor.health = newActor.health;
			if (actor instanceof Building)
				clearBackgroundFor(actor);
			Engine.instance.addGameObject(actor, Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX));
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	public void handleNetworkGameStart(GameStart gameStart){
		try{
			Engine.instance.pumpMessageToUI(UIMESSAGE_TOAST, "Other Player Started");			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Keeps the first local actor matching the id and removes each later match with the same id.
	 * An unknown id gets a new network actor. The location is set to the reported value, and the
	 * actor then moves toward the reported destination.
	 */
	public void handleNetworkActorUpdate(ActorUpdate actorUpdate){
		try {

	        if (actorUpdate.id == null || actorUpdate.id.equalsIgnoreCase(""))
	            return;

	        Layer layer = Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX);
	        GameObject gameObject = null;
	        Actor actor = null;
	        
	        for (int i = 0; i < layer.gameObjects.size(); i++)
	        {
	        	gameObject = layer.gameObjects.get(i);
	            if (gameObject == null || gameObject.id == null)
	                continue;

	            if (gameObject.id.equalsIgnoreCase(actorUpdate.id) && gameObject instanceof Actor)
	            {
	            	if (actor != null){
	            		Engine.instance.removeGameObject(gameObject, layer);
	            	}
	                else{
	                	actor = (Actor)gameObject;
	                }
	            }
	        }
        
	        // create the actor if it isn't known yet
	        if (actor == null){
	        	actor = ActorFactory.createForNetwork(actorUpdate.type, actorUpdate.id);
	            Engine.instance.addGameObject(actor, layer);
	        }
   
	        actor.destinationVector.setAll(actorUpdate.dx,actorUpdate.dy,actorUpdate.dz);
	        actor.level = actorUpdate.level;
        
	        actor.location.setAll(actorUpdate.lx,actorUpdate.ly,actorUpdate.lz);
        	actor.health = actorUpdate.health;
	        // moveTo receives the actor's own destination vector, just set from the message; it
	        // runs after the location jump, so the walk starts from the reported spot.
	        actor.moveTo(actor.destinationVector);
	        
	        if (actor instanceof Building){
	        	clearBackgroundFor(actor);
	        }
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends any message as it is, only in multiplayer. Errors are printed and not rethrown.
	 */
	public void networkSendMessage(BaseMessage baseMessage){
		if (gameSettings.multiplayer){
			try {
				networkAdapter.writeObject(baseMessage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Restores a save into the swap scene and swapGameObjects before onInit switches scenes. The
	 * saved GameScore and GameState become this controller's fields, so the engine and the
	 * controller share the same objects. The enemy AI is rebuilt from its saved state and the
	 * playing layer from ActorSavedState records; settings, background layer and camera come from
	 * the save.
	 */
	private void reloadGameFrom(SavedGame savedGame){
		Engine.instance.swapGameObjects.clear();
		Engine.instance.swapGameObjects.addAll(savedGame.gameObjects);
		
		for(int i = 0; i < savedGame.gameObjects.size(); i++){
			if (savedGame.gameObjects.get(i) instanceof GameScore){
				GameControl.instance.gameScore = (GameScore)savedGame.gameObjects.get(i);
			}
			if (savedGame.gameObjects.get(i) instanceof GameState){
				GameControl.instance.gameState = (GameState)savedGame.gameObjects.get(i);
			}
		}
		
		if (savedGame.enemyAISavedState != null){
			// Removes the first EnemyAI found in the list, and the current enemyAI, so the rebuilt
			// AI takes their place.
			for(int i = 0; i < Engine.instance.swapGameObjects.size(); i++){
				if (Engine.instance.swapGameObjects.get(i) instanceof EnemyAI){
					Engine.instance.swapGameObjects.remove(i);
					break;
				}
			}

			Engine.instance.swapGameObjects.remove(GameControl.instance.enemyAI);
			GameControl.instance.enemyAI = new EnemyAI();
			
			GameControl.instance.enemyAI.createEnemyTown = savedGame.enemyAISavedState.createEnemyTown;
			GameControl.instance.enemyAI.nextBuildingInterval = savedGame.enemyAISavedState.nextBuildingInterval;
			GameControl.instance.enemyAI.nextPositionInterval = savedGame.enemyAISavedState.nextPositionInterval;
			GameControl.instance.enemyAI.nextWaveInterval = savedGame.enemyAISavedState.nextWaveInterval;
			
			// The AI's buildings are recreated through convertFrom, so they are new objects,
			// separate from the actors placed in the playing layer below.
			for(int i = 0; i < savedGame.enemyAISavedState.buildingList.size(); i++){
				GameControl.instance.enemyAI.buildingList.add(convertFrom(savedGame.enemyAISavedState.buildingList.get(i)));
			}
			
			Engine.instance.swapGameObjects.add(GameControl.instance.enemyAI);			
		}
		
		Layer scenePlayingLayer = Engine.instance.swapScene.layers.get(GAMELAYER_PLAYING_INDEX);
		scenePlayingLayer.gameObjects.clear();
		
		// ensureCapacity reserves room once for a large save instead of letting the list grow step
		// by step.
		if (savedGame.actors.size() > 10)
			scenePlayingLayer.gameObjects.ensureCapacity(savedGame.actors.size());
		
		for(int i = 0; i < savedGame.actors.size(); i++){
			Actor newActor = convertFrom(savedGame.actors.get(i));		
			scenePlayingLayer.gameObjects.add(newActor);
		}
		
		// The saved settings replace the current ones whole, including previousGame and
		// multiplayer as they were at save time.
		GameControl.instance.gameSettings = savedGame.gameSettings;
		
		Engine.instance.swapScene.layers.set(GAMELAYER_BACKGROUND_INDEX, savedGame.backgroundLayer);
		
		// The camera values are copied into the live scene's camera.
		Engine.instance.scene.camera.position.setAll(savedGame.camera.position);
		Engine.instance.scene.camera.lookAt.setAll(savedGame.camera.lookAt);
	}
	
	/**
	 * Picks the factory by the control flags: player first, then enemy AI, otherwise network with
	 * the saved id. It then copies the saved fields over. Vectors are assigned, not copied, so the
	 * actor shares them with the saved record.
	 */
	private Actor convertFrom(ActorSavedState actorSavedState){
		Actor newActor;
		if (actorSavedState.playerControlled){
			newActor = ActorFactory.createForPlayer(actorSavedState.type);
		}
		else if (actorSavedState.aiControlled){
			newActor = ActorFactory.createForEnemyAI(actorSavedState.type);
		}
		else {
			newActor = ActorFactory.createForNetwork(actorSavedState.type, actorSavedState.id);
		}
		
		newActor.health = actorSavedState.health;
		newActor.level = actorSavedState.level;
		newActor.groupId = actorSavedState.groupId;
		newActor.destinationVector = actorSavedState.destinationVector;
		newActor.startingVector = actorSavedState.startingVector;
		newActor.id = actorSavedState.id;
		newActor.location = actorSavedState.location;
		newActor.mode = actorSavedState.mode;
		newActor.selected = actorSavedState.selected;
		newActor.teamColor = actorSavedState.teamColor;
		
		return newActor;
	}
	
	/**
	 * Builds the snapshot that saveCurrentGame's thread writes while the game is paused. The
	 * engine's object list is copied shallowly, the background layer and camera are stored by
	 * reference, and each Actor in the playing layer becomes an ActorSavedState; other
	 * playing-layer objects are not saved. The enemy AI is taken out of the object list and stored
	 * as an EnemyAISavedState instead.
	 */
	private SavedGame getSavedGame(){
		SavedGame savedGame = new SavedGame();
		savedGame.gameSettings = GameControl.instance.gameSettings;
		
		savedGame.gameObjects = new ArrayList<GameObject>(Engine.instance.gameObjects);
		savedGame.backgroundLayer = Engine.instance.scene.layers.get(GAMELAYER_BACKGROUND_INDEX);
		savedGame.camera = Engine.instance.scene.camera;
		
		for (GameObject gameObject : Engine.instance.scene.layers.get(GAMELAYER_PLAYING_INDEX).gameObjects){
			if (gameObject instanceof Actor){
				Actor actor = (Actor)gameObject;
				ActorSavedState actorSavedState = convertTo(actor);
				savedGame.actors.add(actorSavedState);
			}
		}

		if (GameControl.instance.enemyAI != null){
			savedGame.gameObjects.remove(GameControl.instance.enemyAI);
			savedGame.enemyAISavedState = new EnemyAISavedState();
			savedGame.enemyAISavedState.createEnemyTown = GameControl.instance.enemyAI.createEnemyTown;
			savedGame.enemyAISavedState.nextBuildingInterval = GameControl.instance.enemyAI.nextBuildingInterval;
			savedGame.enemyAISavedState.nextPositionInterval = GameControl.instance.enemyAI.nextPositionInterval;
			savedGame.enemyAISavedState.nextWaveInterval = GameControl.instance.enemyAI.nextWaveInterval;
			
			for(int i=0; i < GameControl.instance.enemyAI.buildingList.size(); i++){
				savedGame.enemyAISavedState.buildingList.add(convertTo(GameControl.instance.enemyAI.buildingList.get(i)));
			}
		}
		
		return savedGame;
	}
	
	/**
	 * Starts a save on a new thread unless one is already running. saveOperationInProgress is set
	 * before the thread starts; saveGameToFile clears it, or the catch below does if the thread
	 * cannot start. The thread pauses the game, builds the snapshot, writes it and resumes the
	 * game.
	 */
	public void saveCurrentGame(){
		try{
			if (saveOperationInProgress){
				Engine.instance.pumpMessageToUI(
					UIMESSAGE_TOAST, 
					Engine.instance.context.getResources().getString(R.string.gameactivity_gamesaved_in_progress_text)
					);
				return;
			}
			Engine.instance.pumpMessageToUI(
				UIMESSAGE_TOAST, 
				Engine.instance.context.getResources().getString(R.string.gameactivity_gamesaved_starting_message_text)
				);
			saveOperationInProgress = true;
			
	        Thread thread = new Thread(new Runnable(){  
	            @Override  
	            public void run() {
	                try {
	                	Engine.instance.pauseGame();
	                		                	
	                	SavedGame savedGame = GameControl.instance.getSavedGame();
	                	
	                	saveGameToFile(savedGame);
	                	Engine.instance.resumeGame();
	                	
	                } catch(Exception ex) {
	                	ex.printStackTrace();
		        	    Engine.instance.pumpMessageToUI(
	        	        	UIMESSAGE_TOAST,
	        	        	Engine.instance.context.getResources().getString(R.string.gameactivity_gamesavederror_message_text)
	        	        );  
	                }  
	            }  
	        });  
		        
	        thread.start(); 
	        
		}
		catch(Exception ex){
			ex.printStackTrace();
			saveOperationInProgress = false;
		}
	}	
	
	/**
	 * Guards saveCurrentGame against overlapping saves; it is written by both the calling thread
	 * and the save thread.
	 */
	private boolean saveOperationInProgress = false;
	
	/**
	 * Writes the snapshot with Java serialization to game.agf in the app's files directory,
	 * replacing any earlier save, and shows a toast for success or failure. The flag is cleared on
	 * every path through this method.
	 */
	private void saveGameToFile(SavedGame savedGame){
		try{
			if (!Engine.instance.context.getFilesDir().canWrite()){
				saveOperationInProgress = false;
				Engine.instance.pumpMessageToUI(
	        	        	UIMESSAGE_TOAST,
	        	        	Engine.instance.context.getResources().getString(R.string.gameactivity_unablewritegamefile_message_text)
	        	        );  
				return;
			}
			
			File saveFile = new File(Engine.instance.context.getFilesDir(), "game.agf");
			//IO
			FileOutputStream outputStream = new FileOutputStream(saveFile); 
			// The finally closes the file stream even if writeObject throws; the outer catch then
			// reports the error.
			try {
				ObjectOutputStream objectOutput = new ObjectOutputStream(outputStream);
				objectOutput.writeObject(savedGame);
				objectOutput.flush();
				objectOutput.close();
			}
			finally {
				outputStream.close();
			}
		
    	    Engine.instance.pumpMessageToUI(
	        	UIMESSAGE_TOAST,
	        	Engine.instance.context.getResources().getString(R.string.gameactivity_gamesaved_message_text)
	        );  
			
		}
		catch(Exception ex){
			ex.printStackTrace();
    	    Engine.instance.pumpMessageToUI(
        	UIMESSAGE_TOAST,
        	Engine.instance.context.getResources().getString(R.string.gameactivity_gamesavederror_message_text)
        );  
		}
		saveOperationInProgress = false;
	}
	
	/**
	 * Flattens an actor into the serializable record that convertFrom reads back. The type and all
	 * three control flags are kept so that convertFrom can choose the right factory.
	 */
	private ActorSavedState convertTo(Actor actor){
		ActorSavedState actorSavedState = new ActorSavedState();
		
		actorSavedState.aiControlled = actor.aiControlled;
		actorSavedState.playerControlled = actor.playerControlled;
		actorSavedState.networkControlled = actor.networkControlled;
		
		actorSavedState.health = actor.health;
		actorSavedState.level = actor.level;
		actorSavedState.groupId = actor.groupId;
		
		actorSavedState.destinationVector = actor.destinationVector;
		actorSavedState.startingVector = actor.startingVector;
		
		actorSavedState.id = actor.id;
		actorSavedState.location = actor.location;
		
		actorSavedState.mode = actor.mode;
		actorSavedState.selected = actor.selected;
		actorSavedState.teamColor = actor.teamColor;
		actorSavedState.type = actor.type;
		
		return actorSavedState;
	}

}

/*
 * Runs the computer opponent as a game object that the engine updates every frame. On the first
 * update after construction or reset, buildEnemyTown reads a bitmap chosen by difficulty. A pure
 * red pixel places a town hall in the playing layer at once, while green, blue and cyan pixels put
 * a farm, an arrow tower or a random secondary building into buildingList. After
 * gameState.gameHasAged is set, each update checks for a win or loss, places queued buildings on
 * the building deadline, and adds warriors on the wave deadline, releasing them at the player once
 * the wave is large enough. The three interval fields hold absolute gameAge deadlines that move
 * forward by fixed steps.
 */
package com.norvator.games.allmighty.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.ActorFactory;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.warriors.Warrior;
import com.norvator.games.allmighty.models.workers.Worker;

import java.util.ArrayList;

public class EnemyAI
extends GameObject
{
	private static final long		serialVersionUID				= 1224006181317236077L;

	/**
	 * The town map is centred on this point, and every wave warrior spawns here.
	 */
	private static final float		ENEMY_START_COORD_X				= -2500;
	private static final float		ENEMY_START_COORD_Y				= 2500;
	/**
	 * The wave and building steps are measured in the same units as gameState.gameAge, not in
	 * milliseconds.
	 */
	private static final long		WAVE_INTERVAL					= 60L;
	private static final long		BUILDING_INTERVAL				= 30L;
	private static final int		START_WAVE_SIZE					= 3;
	private static final int		LEVEL_WAVE_ADDITION				= 1;

	/**
	 * update this time when an enemy wave will occur
	 */
	public long						nextWaveInterval				= 0;
	/**
	 * update this time when enemy units will reposition
	 */
	public long						nextPositionInterval			= 0;
	/**
	 * update this time when enemy will build something
	 */
	public long						nextBuildingInterval			= 0;

	/**
	 * Keep track of the units which are actually the enemy wave
	 */
	public ArrayList<Actor>			waveList						= new ArrayList<Actor>();
	/**
	 * Keep track of the enemy town
	 */
	public ArrayList<Actor>			buildingList					= new ArrayList<Actor>();
	/**
	 * When set, the enemy town is built on the next update.
	 */
	public boolean					createEnemyTown					= true;

	/**
	 * Set once in the constructor and only read afterwards, so every town cell and every warrior
	 * spawn is placed relative to this point.
	 */
	private Vector3D				enemyTownVector					= new Vector3D();

	public EnemyAI()
	{
		super();
		this.enemyTownVector.x		= ENEMY_START_COORD_X;
		this.enemyTownVector.y		= ENEMY_START_COORD_Y;
	}

	@Override
	public void update()
	{
		try
		{
			// The town is built before the gameHasAged check, so enemy buildings appear on the
			// first frame while the other checks wait.
			if (this.createEnemyTown)
			{
				this.buildEnemyTown();
			}

			if (GameControl.instance.gameState.gameHasAged)
			{
				this.checkForWinner();
				this.checkEnemyTown();
				this.checkEnemyWave();
			}
		}
		catch (Exception ex)
		{
			// Any exception is swallowed here, so a failure ends only this frame's work and the
			// next update runs the checks again.
			ex.printStackTrace();
		}
	}

	private void checkEnemyWave()
	{
		// On easy difficulty no warriors are spawned and the wave deadline never moves, so
		// waveList stays empty.
		if (GameControl.instance.gameSettings.difficultyLevel == GameSettings.EASY_DIFFICULTY)
		{
			/*
			 * Do Nothing.  No enemy waves on the easiest level.
			 */
		}
		else if (this.nextWaveInterval <= GameControl.instance.gameState.gameAge)
		{
			/*
			 * Unleash the wave on the player's buildings once it is big enough
			 */
			if (this.waveList.size() >= (GameControl.instance.gameSettings.difficultyLevel * LEVEL_WAVE_ADDITION) + START_WAVE_SIZE)
			{
				// The release happens before this step's warrior is added, so that warrior becomes
				// the first member of the next wave.
				for (int i=0; i < this.waveList.size(); i++)
				{
					Actor tempActor = this.waveList.get(i);
					// blue is the player team
					Actor closestBuilding = GameControl.instance.getClosestBuilding(tempActor.location, Color.BLUE);
					// With no player building left, a warrior keeps heading to its random defend
					// location.
					if (closestBuilding != null)
					{
						tempActor.moveTo(closestBuilding.location);
					}
				}

				// Clearing the list only stops the tracking; the released warriors stay in the
				// engine and keep their move orders.
				this.waveList.clear();
			}

			/*
			 * Create and Abuse some newbs!
			 */
			Warrior newb = this.createRandomWarrior();
			// The body, attack and vision spheres carry their own locations, so each is moved with
			// the warrior or collisions and sight would still be tested at the old position.
			newb.location.setAll(this.enemyTownVector);
			newb.boundingSphere.location.setAll(this.enemyTownVector);
			newb.attackSphere.location.setAll(this.enemyTownVector);
			newb.visionSphere.location.setAll(this.enemyTownVector);
			newb.setDefendLocation(this.createRandomLocation());
			Engine.instance.addGameObject(newb, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
			this.waveList.add(newb);
			// The deadline moves one step per spawn, so if gameAge has run ahead, one warrior is
			// added on each update until the deadline catches up.
			this.nextWaveInterval += WAVE_INTERVAL;
		}
	}

	private Vector3D createRandomLocation()
	{
		Vector3D location = new Vector3D();

		// Math.random() is in [0, 1), so each coordinate falls in [-5000, 5000), a square centred
		// on the origin rather than on the enemy town.
		location.x = (float)(Math.random() * 10000.0) + -5000.0f;
		location.y = (float)(Math.random() * 10000.0) + -5000.0f;
		
		return location;
	}

	/**
	 * Spawns one unit for a building that has just been placed, giving the unit the building's
	 * level and sending it to a nearby guard point.
	 */
	private void createActor(Actor building, int type)
	{
		Actor newb = ActorFactory.createForEnemyAI(type);
		newb.level = building.level;
		newb.setLocation(building.location.x, building.location.y, 0.0f);

		Vector3D defendLocation = new Vector3D();
		// The point falls in a square whose side is the unit's vision radius, centred on the
		// building; a radius of 400 gives an offset of up to ±200 on each axis.
		defendLocation.x = (float)((building.location.x - (newb.visionSphere.sphereRadius / 2.0f)) + (Math.random() * newb.visionSphere.sphereRadius));
		defendLocation.y = (float)((building.location.y - (newb.visionSphere.sphereRadius / 2.0f)) + (Math.random() * newb.visionSphere.sphereRadius));
		newb.moveTo(defendLocation);

		newb.createSound();

		// Worker units are tied back to the building that produced them through origin.
		if (newb instanceof Worker)
		{
			((Worker)newb).origin = (Building)building;
		}

		Engine.instance.addGameObject(newb, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
	}

	private Warrior createRandomWarrior()
	{
		Warrior actor;

		// Truncates to 0-6. Only 6 reaches default, and the siege gets two of the seven slots.
		switch ((int)(Math.random() * 7))
		{
			case 1: 
			case 4:
				actor								= (Warrior)ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_SIEGE);
				break;
			
			case 2:
				actor								= (Warrior)ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_HEAVYMAN);
				break;
			
			case 3:
				actor								= (Warrior)ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_HORSEMAN);
				break;
			
			case 5:
				actor								= (Warrior)ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_BATTLEMAGE);
				break;
				
			case 0:
				actor								= (Warrior)ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_ARCHER);
				break;

			default:
				actor								= (Warrior)ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_INFANTRY);
				break;
		}

		return actor;
	}

	private void checkEnemyTown()
	{
		/*
		 * Build some stuff for the enemy and set them loose!
		 */
		if (this.nextBuildingInterval < GameControl.instance.gameState.gameAge)
		{
			// Once the queue is empty the deadline stops moving, and only buildEnemyTown refills
			// the queue.
			if (this.buildingList.size() != 0)
			{
				// Each step places up to difficultyLevel + 1 buildings; for a difficultyLevel of
				// 2, that is three.
				int numberOfBuildings = GameControl.instance.gameSettings.difficultyLevel + 1;

				for (int i=0; i < numberOfBuildings; i++)
				{
					// If removals empty the list during this loop, size 0 gives index 0, the first
					// clamp makes it -1, the second makes it 0, and the check below then skips the
					// pass.
					int buildIndex = (int)(Math.random() * this.buildingList.size());
					
					if (buildIndex >= this.buildingList.size())
					{
						buildIndex = this.buildingList.size() - 1;
					}
					if (buildIndex < 0)
					{
						buildIndex = 0;
					}
					if (buildIndex < this.buildingList.size())
					{
						Actor currBuilding = this.buildingList.get(buildIndex);
						// A queued building enters the playing layer only now, so until its turn
						// comes it cannot be seen, attacked or counted by checkForWinner.
						Engine.instance.addGameObject(currBuilding, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
						GameControl.instance.clearBackgroundFor(currBuilding);
		
						/*
						 * Pick the type of unit the new building produces
						 */
						int unitType;
						// A school, and any other type not listed, falls to the default case and
						// produces infantry.
						switch (currBuilding.type)
						{
							case Actor.ACTOR_TYPE_ARROW_TOWER:
							case Actor.ACTOR_TYPE_SHOOTING_RANGE:
								unitType										= Actor.ACTOR_TYPE_ARCHER;
								break;
								
							case Actor.ACTOR_TYPE_FACTORY:
								unitType										= Actor.ACTOR_TYPE_SIEGE;
								break;
							
							case Actor.ACTOR_TYPE_FARM:
							case Actor.ACTOR_TYPE_MINE:
							case Actor.ACTOR_TYPE_LUMBERMILL:
								unitType										= Actor.ACTOR_TYPE_FARMER;
								break;
								
							case Actor.ACTOR_TYPE_HOSPITAL:
								unitType										= Actor.ACTOR_TYPE_MEDIC;
								break;
							
							case Actor.ACTOR_TYPE_TEMPLE:
								unitType										= Actor.ACTOR_TYPE_CLERIC;
								break;
							
							// buildIndex is the building's position in the queue as it is now, and
							// that position shifts as earlier entries are removed.
							case Actor.ACTOR_TYPE_BARRACKS:
								// The barracks picks its unit by queue position. Indexes 0, 3, 6...
								// give a heavyman; 1, 4, 7... a battlemage; the rest infantry.
								if ((buildIndex % 3) == 0)
									unitType										= Actor.ACTOR_TYPE_HEAVYMAN;
								else
								{
									if ((buildIndex % 3) == 1)
									{
										unitType									= Actor.ACTOR_TYPE_BATTLEMAGE;
									}
									else
									{
										unitType									= Actor.ACTOR_TYPE_INFANTRY;
									}
								}
								break;
								
							case Actor.ACTOR_TYPE_STABLE:
								unitType										= Actor.ACTOR_TYPE_HORSEMAN;
								break;
										
							default:
								unitType										= Actor.ACTOR_TYPE_INFANTRY;
								break;
						}
		
						this.createActor(currBuilding, unitType);
						// Each queued building is placed and produces one unit exactly once,
						// because it leaves the queue here.
						this.buildingList.remove(currBuilding);
					}
				}

				this.nextBuildingInterval	+= BUILDING_INTERVAL;
			}
		}
	}

	/**
	 * Are all the buildings of this person dead?
	 */
	private void checkForWinner()
	{
		// A red building anywhere in the playing layer counts as an enemy survivor, while the
		// player only needs a non-red town hall.
		boolean anyEnemiesLeft = false;
		boolean townHallStillStands = false;
		Layer actorLayer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
		Building tempBuilding;

		for (int i=0; i < actorLayer.gameObjects.size(); i++)
		{
			if (actorLayer.gameObjects.get(i) instanceof Building)
			{
				tempBuilding = (Building)actorLayer.gameObjects.get(i);
        		// red is the enemy team
        		if (tempBuilding.isSameTeam(Color.RED))
        		{
					anyEnemiesLeft = true;
        		}
        		else
        		{
        			if (tempBuilding.type == Actor.ACTOR_TYPE_TOWNHALL)
        			{
        				townHallStillStands = true;
        			}
        		}

        		if (anyEnemiesLeft && townHallStillStands)
        		{
        			// Once both flags are true neither message can be sent, so the rest of the
        			// scan is skipped.
        			break;
        		}
			}
		}

		// Both messages can go out in the same call, and nothing here records that one was sent,
		// so each one repeats on every update while its condition holds.
		if (anyEnemiesLeft == false)
		{
    		Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMEWIN, null);
		}

		if (townHallStillStands == false)
		{
    		Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMELOSS, null);
		}
	}

	private void buildEnemyTown()
	{
		// The flag is cleared before any decoding, so if this method throws, update does not try
		// to build the town again every frame.
		this.createEnemyTown						= false;

		Vector3D townVector							= new Vector3D();
		// Any queue left from an earlier game is dropped, so only buildings from this map get
		// placed.
		this.buildingList.clear();
		Bitmap enemyMap;
		// Any difficulty other than medium or hard, multiplayer included, uses the easy map.
		if (GameControl.instance.gameSettings.difficultyLevel == GameSettings.MEDIUM_DIFFICULTY)
		{
			enemyMap								= BitmapFactory.decodeResource(Engine.instance.context.getResources(), R.drawable.enemy_town_medium);
		}
		else
		{
			if (GameControl.instance.gameSettings.difficultyLevel == GameSettings.HARD_DIFFICULTY)
			{
				enemyMap							= BitmapFactory.decodeResource(Engine.instance.context.getResources(), R.drawable.enemy_town_hard);
			}
			else
			{
				enemyMap							= BitmapFactory.decodeResource(Engine.instance.context.getResources(), R.drawable.enemy_town_easy);
			}
		}
		int mapColCount								= enemyMap.getWidth();
		int mapRowCount								= enemyMap.getHeight();
		for (int col = 0; col < mapColCount; col++)
		{
			for (int row = 0; row < mapRowCount; row++)
			{
				int pixel							= enemyMap.getPixel(col, row);
				// getPixel returns a packed ARGB int, so shifting and masking give the 0–255 red,
				// green and blue channels, and alpha is ignored.
				int red								= (pixel >> 16) & 0xff;
				int green							= (pixel >> 8) & 0xff;
				int blue							= pixel & 0xff;

				// only build if the pixel is a color
				if (       (       (red == 0)
							    && (green == 0)
							    && (blue == 0)
							  )
						|| (       (red == 255)
							    && (green == 255)
							    && (blue == 255)
							  )
						)
				{
					// black and white pixels are empty ground
				}
				else
				{
					// Each pixel becomes a 300-unit cell around the town centre; with a map 10
					// pixels wide, column 0 gives x = -2500 + (0 - 5) * 300 = -4000.
					townVector.x					= ENEMY_START_COORD_X + ((col - (mapColCount / 2)) * 300);
					townVector.y					= ENEMY_START_COORD_Y + ((row - (mapRowCount / 2)) * 300);

					// The four colour tests cannot overlap, and a coloured pixel that matches none
					// of them, such as grey, builds nothing.
					if (       (red == 255)
						    && (green == 0)
						    && (blue == 0)
						  )
					{
						this.createTownHall(townVector);
					}

					if (       (green == 255)
						    && (red == 0)
						    && (blue == 0)
						  )
					{
						this.createFarm(townVector);
					}

					if (       (blue == 255)
						    && (red == 0)
						    && (green == 0)
						  )
					{
						this.createDefense(townVector);
					}

					if (       (blue == 255)
						    && (green == 255)
						    && (red == 0)
						  )
					{
						this.createSecondaryBuilding(townVector);
					}
				}
			}
		}
		
		// recycle frees the bitmap's pixel memory now instead of leaving it to the garbage
		// collector, so enemyMap must not be read after this line.
		enemyMap.recycle();
	}

	/**
	 * The town hall goes straight into the playing layer with its background cleared, unlike the
	 * queued buildings, so checkForWinner sees it from the first frame.
	 */
	private void createTownHall(Vector3D buildVector)
	{
		Actor newb									= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_TOWNHALL);

		newb.location.setAll(buildVector);
		Engine.instance.addGameObject(newb, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
		GameControl.instance.clearBackgroundFor(newb);
	}

	private void createSecondaryBuilding(Vector3D buildVector)
	{
		Actor newb;

		// Truncates to 0-9. Only 9 reaches default, and the factory gets two of the ten slots.
		switch ((int)(Math.random() * 10))
		{
			case 1:
			case 8:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_FACTORY);
				break;

			case 2:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_SCHOOL);
				break;
				
			case 3:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_SHOOTING_RANGE);
				break;
				
			case 4:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_MINE);
				break;

			case 5:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_BARRACKS);
				break;

			case 6:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_LUMBERMILL);
				break;
				
			case 7:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_STABLE);
				break;

			case 0:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_HOSPITAL);
				break;

			default:
				newb								= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_TEMPLE);
				break;
		}

		newb.location.setAll(buildVector);
		// Secondary buildings are only queued here; checkEnemyTown places them later.
		this.buildingList.add(newb);
	}

	private void createDefense(Vector3D buildVector)
	{
		/*
		 * Create some defense
		 */
		Actor newb									= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_ARROW_TOWER);
		// Only arrow towers get their level from difficulty; other buildings keep the factory's
		// level, and the units they produce take that level.
		newb.level									= GameControl.instance.gameSettings.difficultyLevel;
		newb.location.setAll(buildVector);
		this.buildingList.add(newb);
	}

	private void createFarm(Vector3D buildVector)
	{
		/*
		 * Create an essential resource
		 */
		Actor farm									= ActorFactory.createForEnemyAI(Actor.ACTOR_TYPE_FARM);
		farm.location.setAll(buildVector);
		this.buildingList.add(farm);
	}

	/**
	 * This leaves buildingList alone because buildEnemyTown clears it, and that runs on the next
	 * update once createEnemyTown is true again.
	 */
	public void reset()
	{
		try
		{
			this.createEnemyTown					= true;
			this.waveList.clear();
	
			// With the deadlines back at 0, the first wave spawn can happen as soon as gameAge
			// reaches 0, and the first placement once gameAge is above 0.
			this.nextBuildingInterval				= 0L;
			this.nextPositionInterval				= 0L;
			this.nextWaveInterval					= 0L;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setCreateEnemyTown(boolean turnOn)
	{
		this.createEnemyTown = turnOn;
	}
}

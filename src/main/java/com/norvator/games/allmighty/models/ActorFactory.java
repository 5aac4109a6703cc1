/*
 * Builds game actors from an integer type code and wires up the behaviours that suit whoever
 * controls them. The private create method maps each code to a concrete warrior, worker or
 * building class and records the code on it. The three public methods then specialise that bare
 * actor for the local player, the computer opponent or a remote peer. Each sets team colour, the
 * control flag, an id and the behaviour list, and appends its own behaviours after create returns.
 * No state is shared between calls beyond the global game settings read for team colours.
 */
package com.norvator.games.allmighty.models;

import android.graphics.Color;

import com.norvator.games.allmighty.behaviors.BuildingBehavior;
import com.norvator.games.allmighty.behaviors.BuildingDefenseBehavior;
import com.norvator.games.allmighty.behaviors.MedicBehavior;
import com.norvator.games.allmighty.behaviors.PatrolBehavior;
import com.norvator.games.allmighty.behaviors.PlayerBehavior;
import com.norvator.games.allmighty.behaviors.ScoreContributionBehavior;
import com.norvator.games.allmighty.behaviors.SiegeWarriorBehavior;
import com.norvator.games.allmighty.behaviors.WarriorBehavior;
import com.norvator.games.allmighty.behaviors.WorkerBehavior;
import com.norvator.games.allmighty.behaviors.WorkerRepairBehavior;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.buildings.ArrowTower;
import com.norvator.games.allmighty.models.buildings.Barracks;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.buildings.Factory;
import com.norvator.games.allmighty.models.buildings.Farm;
import com.norvator.games.allmighty.models.buildings.Hospital;
import com.norvator.games.allmighty.models.buildings.LumberMill;
import com.norvator.games.allmighty.models.buildings.Mine;
import com.norvator.games.allmighty.models.buildings.School;
import com.norvator.games.allmighty.models.buildings.ShootingRange;
import com.norvator.games.allmighty.models.buildings.SiegeTower;
import com.norvator.games.allmighty.models.buildings.Stable;
import com.norvator.games.allmighty.models.buildings.Temple;
import com.norvator.games.allmighty.models.buildings.TownHall;
import com.norvator.games.allmighty.models.warriors.Archer;
import com.norvator.games.allmighty.models.warriors.BattleMage;
import com.norvator.games.allmighty.models.warriors.Cleric;
import com.norvator.games.allmighty.models.warriors.HeavyMan;
import com.norvator.games.allmighty.models.warriors.HorseMan;
import com.norvator.games.allmighty.models.warriors.Infrantry;
import com.norvator.games.allmighty.models.warriors.Medic;
import com.norvator.games.allmighty.models.warriors.Siege;
import com.norvator.games.allmighty.models.workers.Farmer;
import com.norvator.games.allmighty.models.workers.LumberMan;
import com.norvator.games.allmighty.models.workers.Miner;

import java.util.UUID;

public class ActorFactory {

	/**
	 * Returns a fully set-up actor owned by the local player. Type-specific behaviours go into the
	 * list first, then PlayerBehavior and ScoreContributionBehavior are appended, so every player
	 * actor ends with those two in that order.
	 */
	public static Actor createForPlayer(int type){
		Actor actor = create(type);
		try{
			// Warriors and medic-type units get one combat or healing behaviour plus patrolling.
			// Workers and buildings get their own sets below. A type with no case here gets no
			// type-specific behaviour.
			switch(type){
			
			//Warriors
			case Actor.ACTOR_TYPE_INFANTRY: //Infantry
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				// Units spawn at their class's maximum health, unlike buildings, which start at 1.
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_ARCHER: //Archer
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
			
			case Actor.ACTOR_TYPE_MEDIC: //Medic
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_HORSEMAN: //HorseMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_HEAVYMAN: //HeavyMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_SIEGE: //Siege
				actor.behaviors.add(new SiegeWarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_CLERIC: //Cleric
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_BATTLEMAGE: //BattleMage
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			//Workers		
			case Actor.ACTOR_TYPE_FARMER:
			// Farmers, miners and lumbermen share one setup. Only in this player version do they
			// also get WorkerRepairBehavior.
			case Actor.ACTOR_TYPE_MINER:
			case Actor.ACTOR_TYPE_LUMBERMAN:
				actor.health = actor.getMaximumHealth();
				actor.behaviors.add(new WorkerBehavior(actor));
				actor.behaviors.add(new WorkerRepairBehavior(actor));
				break;
			
			//Buildings: arrow tower and siege tower defend themselves
			case Actor.ACTOR_TYPE_ARROW_TOWER:
			case Actor.ACTOR_TYPE_SIEGE_TOWER:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.behaviors.add(new BuildingDefenseBehavior(actor));
				// Buildings start at 1 health rather than at their maximum.
				actor.health = 1;
				break;
			
			
			case Actor.ACTOR_TYPE_BARRACKS:
			case Actor.ACTOR_TYPE_SHOOTING_RANGE:
			case Actor.ACTOR_TYPE_STABLE:
			case Actor.ACTOR_TYPE_FACTORY:
			case Actor.ACTOR_TYPE_TEMPLE:
			
			case Actor.ACTOR_TYPE_FARM:
			case Actor.ACTOR_TYPE_LUMBERMILL:
			case Actor.ACTOR_TYPE_MINE:
			
			case Actor.ACTOR_TYPE_TOWNHALL:
			case Actor.ACTOR_TYPE_HOSPITAL:
			case Actor.ACTOR_TYPE_SCHOOL:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.health = 1;
				break;
					
			}			
						
			// The colour comes from the player's game settings, so it must be set before the
			// factory is used.
			actor.teamColor = GameControl.instance.gameSettings.playerTeamColor;
			actor.playerControlled = true;
			
			// A fresh random UUID string makes each created actor's id distinct.
			UUID uuid = UUID.randomUUID();
			actor.id = uuid.toString();			
			
			actor.behaviors.add(new PlayerBehavior(actor));
			// Only player actors get ScoreContributionBehavior. The enemy and network versions do
			// not add it.
			actor.behaviors.add(new ScoreContributionBehavior(actor));
			
		}
		catch(Exception ex){
			// Any exception is printed and swallowed, so the caller still gets the actor as far as
			// it was set up. If create returned null for an unknown type, the first field write
			// throws, lands here, and null is returned.
			ex.printStackTrace();
		}
		
		return actor;
	}
	
	/**
	 * Mirrors createForPlayer for the computer opponent. The differences are that workers get no
	 * repair behaviour, the colour is always red, aiControlled is set instead of playerControlled,
	 * and no score behaviour is added.
	 */
	public static Actor createForEnemyAI(int type){
		Actor actor = create(type);
		try{
			switch(type){
			
			//Warriors
			case Actor.ACTOR_TYPE_INFANTRY: //Infantry
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_ARCHER: //Archer
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
			
			case Actor.ACTOR_TYPE_MEDIC: //Medic
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_HORSEMAN: //HorseMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_HEAVYMAN: //HeavyMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_SIEGE: //Siege
				actor.behaviors.add(new SiegeWarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_CLERIC: //Cleric
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case Actor.ACTOR_TYPE_BATTLEMAGE: //BattleMage
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			//Workers		
			case Actor.ACTOR_TYPE_FARMER:
			case Actor.ACTOR_TYPE_MINER:
			case Actor.ACTOR_TYPE_LUMBERMAN:
				// Unlike the player version, enemy workers get only WorkerBehavior.
				actor.health = actor.getMaximumHealth();
				actor.behaviors.add(new WorkerBehavior(actor));
				break;
			
			//Buildings: arrow tower and siege tower defend themselves
			case Actor.ACTOR_TYPE_ARROW_TOWER:
			case Actor.ACTOR_TYPE_SIEGE_TOWER:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.behaviors.add(new BuildingDefenseBehavior(actor));
				actor.health = 1;
				break;
			
			
			case Actor.ACTOR_TYPE_BARRACKS:
			case Actor.ACTOR_TYPE_SHOOTING_RANGE:
			case Actor.ACTOR_TYPE_STABLE:
			case Actor.ACTOR_TYPE_FACTORY:
			case Actor.ACTOR_TYPE_TEMPLE:
			
			case Actor.ACTOR_TYPE_FARM:
			case Actor.ACTOR_TYPE_LUMBERMILL:
			case Actor.ACTOR_TYPE_MINE:
			
			case Actor.ACTOR_TYPE_TOWNHALL:
			case Actor.ACTOR_TYPE_HOSPITAL:
			case Actor.ACTOR_TYPE_SCHOOL:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.health = 1;
				break;
					
			}			
						
			// The enemy colour is fixed and does not depend on the player's chosen colour.
			actor.teamColor = Color.RED;
			actor.aiControlled = true;
			
			UUID uuid = UUID.randomUUID();
			actor.id = uuid.toString();			
			
			// PlayerBehavior is added to AI actors too, as the last entry in their list.
			actor.behaviors.add(new PlayerBehavior(actor));			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
	
	public static Actor createForNetwork(int type, String id){
		Actor actor = create(type);
		try{

			// the remote player always gets the other team color
			actor.teamColor = (GameControl.instance.gameSettings.playerTeamColor == Color.BLUE) ? Color.RED : Color.BLUE;
			// Marks the actor as driven by network updates rather than by local or AI control.
			actor.networkControlled = true;
			
			actor.id = id;			
			
			actor.behaviors.add(new PlayerBehavior(actor));			
			
			// No warrior, worker or patrol behaviours and no starting health are set here.
			// Buildings only gain BuildingBehavior after PlayerBehavior, the reverse of the order
			// used for local actors.
			if(actor instanceof Building)
				actor.behaviors.add(new BuildingBehavior(actor));
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
	
	
	/**
	 * Maps a type code to a new instance of its model class. It returns null for a code with no
	 * case. A constructor exception is printed and also yields null.
	 */
	private static Actor create(int type){
		Actor actor = null;
		try{			
			switch(type){
			//Warriors
			case Actor.ACTOR_TYPE_INFANTRY:
				actor = new Infrantry();
				break;
			case Actor.ACTOR_TYPE_ARCHER:
				actor = new Archer();
				break;
			case Actor.ACTOR_TYPE_MEDIC:
				actor = new Medic();
				break;
			case Actor.ACTOR_TYPE_HORSEMAN:
				actor = new HorseMan();
				break;
			case Actor.ACTOR_TYPE_HEAVYMAN:
				actor = new HeavyMan();
				break;
			case Actor.ACTOR_TYPE_SIEGE:
				actor = new Siege();
				break;
			case Actor.ACTOR_TYPE_CLERIC:
				actor = new Cleric();
				break;
			case Actor.ACTOR_TYPE_BATTLEMAGE:
				actor = new BattleMage();
				break;
				
			//Workers		
			case Actor.ACTOR_TYPE_FARMER:
				actor = new Farmer();
				break;
			case Actor.ACTOR_TYPE_MINER:
				actor = new Miner();
				break;
			case Actor.ACTOR_TYPE_LUMBERMAN:
				actor = new LumberMan();
				break;
			
			//Buildings
			case Actor.ACTOR_TYPE_ARROW_TOWER:
				actor = new ArrowTower();
				break;
			case Actor.ACTOR_TYPE_BARRACKS:
				actor = new Barracks();
				break;
			case Actor.ACTOR_TYPE_FACTORY:
				actor = new Factory();
				break;
			case Actor.ACTOR_TYPE_SHOOTING_RANGE:
				actor = new ShootingRange();
				break;
			case Actor.ACTOR_TYPE_SIEGE_TOWER:
				actor = new SiegeTower();
				break;
			case Actor.ACTOR_TYPE_STABLE:
				actor = new Stable();
				break;
			case Actor.ACTOR_TYPE_TEMPLE:
				actor = new Temple();
				break;
				
			case Actor.ACTOR_TYPE_FARM:
				actor = new Farm();
				break;
			case Actor.ACTOR_TYPE_LUMBERMILL:
				actor = new LumberMill();
				break;
			case Actor.ACTOR_TYPE_MINE:
				actor = new Mine();
				break;
			
			case Actor.ACTOR_TYPE_HOSPITAL:
				actor = new Hospital();
				break;
			case Actor.ACTOR_TYPE_SCHOOL:
				actor = new School();
				break;
			case Actor.ACTOR_TYPE_TOWNHALL:
				actor = new TownHall();
				break;
			}			
			
			// The type is stored only on a created actor, so a null result carries no type.
			if(actor != null)
				actor.type = type;
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
}

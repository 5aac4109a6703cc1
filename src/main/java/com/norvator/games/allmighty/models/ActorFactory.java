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

/**
 * Turns an integer type code into a configured actor. Codes 1-11 are units and 100-112 are
 * buildings. The same codes are used by all three entry points.
 */
public class ActorFactory {

	/**
	 * Builds a player-owned actor with its per-type behaviors, team color, player flag and a new
	 * random id. An unknown code makes create() return null, so the first field access throws; the
	 * exception is caught and null is returned.
	 */
	public static Actor createForPlayer(int type){
		Actor actor = create(type);
		try{
			switch(type){
			
			//Warriors
			case 1: //Infantry
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 2: //Archer
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
			
			case 3: //Medic
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 4: //HorseMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 5: //HeavyMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 6: //Siege
				actor.behaviors.add(new SiegeWarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 7: //Cleric
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 11: //BattleMage
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			//Workers		
			case 8:
			case 9:
			case 10:
				// Only player workers get WorkerRepairBehavior; enemy workers get WorkerBehavior
				// alone.
				actor.health = actor.getMaximumHealth();
				actor.behaviors.add(new WorkerBehavior(actor));
				actor.behaviors.add(new WorkerRepairBehavior(actor));
				break;
			
			//Buildings: arrow tower and siege tower defend themselves
			case 100:
			case 109:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.behaviors.add(new BuildingDefenseBehavior(actor));
				// Buildings start at 1 health, not at getMaximumHealth() as units do.
				actor.health = 1;
				break;
			
			
			case 110:
			case 107:
			case 112:
			case 101:
			case 108:
			
			case 102:
			case 111:
			case 104:
			
			case 106:
			case 103:
			case 105:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.health = 1;
				break;
					
			}			
						
			actor.teamColor = GameControl.instance.gameSettings.playerTeamColor;
			actor.playerControlled = true;
			
			// Each call gets a new random id; createForNetwork instead keeps the id it is passed.
			UUID uuid = UUID.randomUUID();
			actor.id = uuid.toString();			
			
			// These two go after the type-specific behaviors, so they sit last in the list.
			actor.behaviors.add(new PlayerBehavior(actor));
			actor.behaviors.add(new ScoreContributionBehavior(actor));
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
	
	/**
	 * Same per-type set-up as createForPlayer, with these differences: the team color is fixed
	 * red, the actor is AI-controlled, it has no ScoreContributionBehavior, and workers get no
	 * repair behavior. An unknown code returns null.
	 */
	public static Actor createForEnemyAI(int type){
		Actor actor = create(type);
		try{
			switch(type){
			
			//Warriors
			case 1: //Infantry
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 2: //Archer
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
			
			case 3: //Medic
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 4: //HorseMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 5: //HeavyMan
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 6: //Siege
				actor.behaviors.add(new SiegeWarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 7: //Cleric
				actor.behaviors.add(new MedicBehavior(actor));				
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			case 11: //BattleMage
				actor.behaviors.add(new WarriorBehavior(actor));
				actor.behaviors.add(new PatrolBehavior(actor));
				actor.health = actor.getMaximumHealth();
				break;
				
			//Workers		
			case 8:
			case 9:
			case 10:
				actor.health = actor.getMaximumHealth();
				actor.behaviors.add(new WorkerBehavior(actor));
				break;
			
			//Buildings: arrow tower and siege tower defend themselves
			case 100:
			case 109:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.behaviors.add(new BuildingDefenseBehavior(actor));
				actor.health = 1;
				break;
			
			
			case 110:
			case 107:
			case 112:
			case 101:
			case 108:
			
			case 102:
			case 111:
			case 104:
			
			case 106:
			case 103:
			case 105:
				actor.behaviors.add(new BuildingBehavior(actor));
				actor.health = 1;
				break;
					
			}			
						
			// Enemy actors are red whatever color the player chose.
			actor.teamColor = Color.RED;
			actor.aiControlled = true;
			
			UUID uuid = UUID.randomUUID();
			actor.id = uuid.toString();			
			
			actor.behaviors.add(new PlayerBehavior(actor));			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
	
	/**
	 * Builds an actor driven by the remote side. The id comes from the caller, and health and unit
	 * behaviors are not set here. An unknown code returns null.
	 */
	public static Actor createForNetwork(int type, String id){
		Actor actor = create(type);
		try{

			// the remote player always gets the other team color
			actor.teamColor = (GameControl.instance.gameSettings.playerTeamColor == Color.BLUE) ? Color.RED : Color.BLUE;
			// Any local color other than BLUE gives the remote actor BLUE.
			actor.networkControlled = true;
			
			actor.id = id;			
			
			actor.behaviors.add(new PlayerBehavior(actor));			
			
			// Buildings get BuildingBehavior; units get only PlayerBehavior.
			if(actor instanceof Building)
				actor.behaviors.add(new BuildingBehavior(actor));
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
	
	
	/**
	 * Instantiates the class for a code, or returns null when no case matches. type is written
	 * only on a non-null actor.
	 */
	private static Actor create(int type){
		Actor actor = null;
		try{			
			switch(type){
			//Warriors
			case 1:
				actor = new Infrantry();
				break;
			case 2:
				actor = new Archer();
				break;
			case 3:
				actor = new Medic();
				break;
			case 4:
				actor = new HorseMan();
				break;
			case 5:
				actor = new HeavyMan();
				break;
			case 6:
				actor = new Siege();
				break;
			case 7:
				actor = new Cleric();
				break;
			case 11:
				actor = new BattleMage();
				break;
				
			//Workers		
			case 8:
				actor = new Farmer();
				break;
			case 9:
				actor = new Miner();
				break;
			case 10:
				actor = new LumberMan();
				break;
			
			//Buildings
			case 100:
				actor = new ArrowTower();
				break;
			case 110:
				actor = new Barracks();
				break;
			case 101:
				actor = new Factory();
				break;
			case 107:
				actor = new ShootingRange();
				break;
			case 109:
				actor = new SiegeTower();
				break;
			case 112:
				actor = new Stable();
				break;
			case 108:
				actor = new Temple();
				break;
				
			case 102:
				actor = new Farm();
				break;
			case 111:
				actor = new LumberMill();
				break;
			case 104:
				actor = new Mine();
				break;
			
			case 103:
				actor = new Hospital();
				break;
			case 105:
				actor = new School();
				break;
			case 106:
				actor = new TownHall();
				break;
			}			
			
			if(actor != null)
				actor.type = type;
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return actor;
	}
}

/*
 * Holds the player's five economy totals and, from update, acts on them on two wall-clock timers.
 * Roughly every five seconds it sends itself to the UI as the score message. Roughly every thirty
 * seconds it changes the health of the player's units and buildings according to the totals. Both
 * timers use System.currentTimeMillis, not game age, so they keep running regardless of the game's
 * own age counter. resetForNewGame sets starting totals scaled by difficulty and must be called
 * before a new game begins.
 */
package com.norvator.games.allmighty.control;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.warriors.Warrior;
import com.norvator.games.allmighty.models.workers.Worker;

import java.io.Serializable;

public class GameScore
extends GameObject
implements Serializable
{
	private static final long	serialVersionUID					= -1352072521720723127L;

	private static final int	NEW_GAME_HEALTH_SCORE				= 100;

	private static final int	NEW_GAME_EDUCATION_SCORE			= 10;

	private static final int	NEW_GAME_FOOD_SCORE					= 50;

	private static final int	NEW_GAME_MONEY_SCORE				= 1000;

	private static final int	NEW_GAME_MATERIAL_SCORE				= 100;

	/**
	 * How often the score is reported to the UI, as defined by the number 
	 * of milliseconds between calculation actions.
	 */
	private static final int	SCORE_CALCULATION_ACTION_INTERVAL	= 5000;

	/**
	 * How often does the score have effects on the subjects, as defined by the number 
	 * of milliseconds between calculation actions.
	 */
	private static final int	SCORE_EFFECT_ACTION_INTERVAL		= 30000;

	private int					_Health								= 0;

	private int					_Education							= 0;

	private int					_Food								= 0;

	private int					_Money								= 0;

	private int					_Material							= 0;

	private long				lastScoreCalculationActionTime		= 0L;

	private long				lastScoreEffectActionTime			= 0L;

	public GameScore()
	{
		super();

		// Both timers start at construction, so the first report comes about five seconds later
		// and the first effect about thirty seconds later.
		this.lastScoreCalculationActionTime = System.currentTimeMillis();
		this.lastScoreEffectActionTime = System.currentTimeMillis();
	}

	@Override
	public void update()
	{
		try
		{
			/*
			 * Keep an eye on the timer
			 */
			if (System.currentTimeMillis() > (this.lastScoreCalculationActionTime + SCORE_CALCULATION_ACTION_INTERVAL))
			{
	    		// The message carries this object itself, so the UI reads the live totals.
	    		Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SCORE, this);
				// The timer restarts from the current time, not from the old deadline, so any
				// frame delay pushes every later report back by the same amount.
				this.lastScoreCalculationActionTime = System.currentTimeMillis();
			}
	
			if (System.currentTimeMillis() > (this.lastScoreEffectActionTime + SCORE_EFFECT_ACTION_INTERVAL))
			{
				this.effectForScore();
				this.lastScoreEffectActionTime = System.currentTimeMillis();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void effectForScore()
	{
		Actor actor;
		// Only objects in the playing layer are affected, and the layer's size is read once before
		// the loop.
		Layer actorLayer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);
		int maxActors = actorLayer.gameObjects.size();

		for (int i=0; i < maxActors; i++)
		{
			if (actorLayer.gameObjects.get(i) instanceof Actor)
			{
				actor = (Actor)actorLayer.gameObjects.get(i);

				// Objects not under player control are skipped, so the enemy side never gains or
				// loses from these totals.
				if (actor.playerControlled)
				{
		    		if (       (actor instanceof Warrior) 
		    			    || (actor instanceof Worker)
		    			   )
		    		{
						// Food and health each add a step of -2 to +2: +2 above 10, +1 from 1 to
						// 10, 0 at 0, -1 from -10 to -1, -2 below -10. For example, food 15 and
						// health -3 give +2 - 1 = +1 health per effect step.
						if (this._Food > 0)
						{
							actor.incrementHealth(1);
						}
						if (this._Food > 10)
						{
							actor.incrementHealth(1);
						}
		
						if (this._Food < 0)
						{
							actor.incrementHealth(-1);
						}
						if (this._Food < -10)
						{
							actor.incrementHealth(-1);
						}
		
						if (this._Health > 0)
						{
							actor.incrementHealth(1);
						}
						if (this._Health > 10)
						{
							actor.incrementHealth(1);
						}

						if (this._Health < 0)
						{
							actor.incrementHealth(-1);
						}
						if (this._Health < -10)
						{
							actor.incrementHealth(-1);
						}
		    		}

		    		// Only when material is negative, player buildings that themselves use
		    		// material, shown by a negative contribution, lose 15 health each step, while
		    		// other buildings are spared.
		    		if (       (this._Material < 0) 
		    			    && (actor instanceof Building)
		    			    && (actor.getMaterialContribution() < 0)
		    			   )
		    		{
						actor.incrementHealth(-15);
		    		}
				}
			}
		}
	}

	public int getHealth()
	{
		return this._Health;
	}

	public void setHealth(int value)
	{
		this._Health = value;
	}

	/**
	 * No increment is bounded, so totals can go negative, and effectForScore then turns them into
	 * penalties.
	 */
	public void incrementHealth(int value)
	{
		this._Health += value;
	}

	public int getEducation()
	{
		return this._Education;
	}

	public void setEducation(int value)
	{
		this._Education = value;
	}

	public void incrementEducation(int value)
	{
		this._Education += value;
	}

	public int getFood()
	{
		return this._Food;
	}

	public void setFood(int value)
	{
		this._Food = value;
	}

	public void incrementFood(int value)
	{
		this._Food += value;
	}

	public int getMoney()
	{
		return this._Money;
	}

	public void setMoney(int value)
	{
		this._Money = value;
	}

	public void incrementMoney(int value)
	{
		this._Money += value;
	}

	public int getMaterial()
	{
		return this._Material;
	}

	public void setMaterial(int value)
	{
		this._Material = value;
	}

	public void incrementMaterial(int value)
	{
		this._Material += value;
	}

	/**
	 * Sets the starting score values for the current difficulty level.
	 */
	public void resetForNewGame()
	{
		// Hard difficulty keeps the modifier at 1 and gets the base values.
		int modifier = 1;

		// Multiplayer uses the base values for education, food and health but ten times the base
		// for material and money, giving 1000 material and 10000 money.
		if (GameControl.instance.gameSettings.difficultyLevel == GameSettings.MULTIPLAYER_DIFFICULTY)
		{
			this._Education = NEW_GAME_EDUCATION_SCORE;
			this._Food = NEW_GAME_FOOD_SCORE;
			this._Health = NEW_GAME_HEALTH_SCORE;
			this._Material = NEW_GAME_MATERIAL_SCORE * 10;
			this._Money = NEW_GAME_MONEY_SCORE * 10;
		}
		else
		{
			if (GameControl.instance.gameSettings.difficultyLevel == GameSettings.EASY_DIFFICULTY)
			{
				// On easy everything is ten times the base, and on medium five times; medium
				// money, for example, starts at 1000 * 5 = 5000.
				modifier = 10;
			}
			else if (GameControl.instance.gameSettings.difficultyLevel == GameSettings.MEDIUM_DIFFICULTY)
			{
				modifier = 5;
			}
			
			this._Education = NEW_GAME_EDUCATION_SCORE * modifier;
			this._Food = NEW_GAME_FOOD_SCORE * modifier;
			this._Health = NEW_GAME_HEALTH_SCORE * modifier;
			this._Material = NEW_GAME_MATERIAL_SCORE * modifier;
			this._Money = NEW_GAME_MONEY_SCORE * modifier;
		}
	}
}

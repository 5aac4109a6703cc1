/*
 * Base model for a game unit or building. It tracks health, level, team, mode and a movement
 * target, and each update keeps its bounding, vision, attack and damage spheres centred on its
 * location. Combat runs through attack, which changes the damage by the level gap against other
 * teams and applies it through incrementHealth. Reaching zero health stamps deadTime, and
 * removeFromScene reports true once deadTimeDuration has passed. moveTo and stopMovement reset the
 * movement behavior, touch toggles selection overlays for player-controlled actors, and
 * player-controlled changes are sent out through GameControl.
 */
package com.norvator.games.allmighty.models;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.coordinates.Vector3D;
import com.norvator.gameengine.android.core.interfaces.OnGameObjectUserEventListener;
import com.norvator.gameengine.android.core.models.BoundingSphere;
import com.norvator.gameengine.android.core.models.GameObjectContainer;
import com.norvator.gameengine.android.core.rendering.Layer;
import com.norvator.gameengine.android.core.rendering.components.MeshContainer;
import com.norvator.games.allmighty.behaviors.ActorMovementBehavior;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.rendering.ActorLevelMesh;
import com.norvator.games.allmighty.rendering.ActorSelectedMesh;

import java.io.Serializable;

public class Actor extends GameObjectContainer implements Serializable, OnGameObjectUserEventListener 
{
	private static final long serialVersionUID = -8748649670857181626L;
	
	// GAME OBJECT STATE VALUES
	public static final int ACTOR_HEALTH_MINIMUM   = 0;
	/**
	 * Levels run from ACTOR_LEVEL_MINIMUM to ACTOR_LEVEL_MAXIMUM, but incrementLevel checks only
	 * the upper bound.
	 */
	public static final int ACTOR_LEVEL_MINIMUM	   = 1;
	public static final int ACTOR_LEVEL_MAXIMUM	   = 4;
	
	public static final int ACTOR_MODE_WORK		   = 1;
	public static final int ACTOR_MODE_DEFEND	   = 2;
	public static final int ACTOR_MODE_REPAIR	   = 3;
	public static final int ACTOR_MODE_HEAL 	   = 4;
	public static final int ACTOR_MODE_PATROL 	   = 5;
	
	// GAME OBJECT TYPES
	public static final int ACTOR_TYPE_WALKING_MIN =  1;
	public static final int ACTOR_TYPE_INFANTRY    =  1;
	public static final int ACTOR_TYPE_ARCHER      =  2;
	public static final int ACTOR_TYPE_MEDIC       =  3;
	public static final int ACTOR_TYPE_HORSEMAN    =  4;
	public static final int ACTOR_TYPE_HEAVYMAN	   =  5;
    public static final int ACTOR_TYPE_SIEGE	   =  6;	
    public static final int ACTOR_TYPE_CLERIC	   =  7;
    public static final int ACTOR_TYPE_FARMER      =  8;	
    public static final int ACTOR_TYPE_MINER	   =  9;
    public static final int ACTOR_TYPE_LUMBERMAN   = 10;
	public static final int ACTOR_TYPE_BATTLEMAGE  = 11;
	public static final int ACTOR_TYPE_WALKING_MAX = 11;
	
	/**
	 * Building codes fill 100 through 112, with the remaining buildings declared below, so these
	 * bounds also cover ACTOR_TYPE_FACTORY through ACTOR_TYPE_STABLE.
	 */
	public static final int ACTOR_TYPE_BUILDING_MIN =100;
	public static final int ACTOR_TYPE_ARROW_TOWER  =100;
	public static final int ACTOR_TYPE_BARRACKS     =110;
	public static final int ACTOR_TYPE_BUILDING_MAX =112;
	
	public static final int ACTOR_TYPE_FACTORY  =101;
	public static final int ACTOR_TYPE_FARM		=102;
	public static final int ACTOR_TYPE_HOSPITAL =103;
	public static final int ACTOR_TYPE_MINE     =104;
	public static final int ACTOR_TYPE_SCHOOL   =105;
	public static final int ACTOR_TYPE_TOWNHALL =106;
	public static final int ACTOR_TYPE_SHOOTING_RANGE  =107;
	public static final int ACTOR_TYPE_TEMPLE   =108;
	public static final int ACTOR_TYPE_SIEGE_TOWER   =109;
	public static final int ACTOR_TYPE_LUMBERMILL   =111;
	public static final int ACTOR_TYPE_STABLE   =112;

	// GAME OBJECT BEHAVIOR VALUES
	protected static final long DEAD_TIME_DURATION_DEFAULT = 5000;
	/**
	 * Percent of the base maximum health added for each level above 1; getMaximumHealth applies
	 * it.
	 */
	public static final int ACTOR_LEVEL_HEALTH_INCREMENT = 10;

	/**
	 * Per-instance base maximum health at level 1, despite the constant-style name;
	 * getMaximumHealth scales it by level.
	 */
	public int ACTOR_HEALTH_MAXIMUM = 100;
	// OBJECT POSITION AND BOUNDING VALUES
	public int currentFrameIndex = 0;
	public int maximumFrameIndex = 2;

	// GAMEOBJECT STATE VALUES
	public int groupId = 0;
	public boolean selected = false;

	// CLASS BEHAVIOR VALUES
	public BoundingSphere visionSphere  = new BoundingSphere(100);
	public BoundingSphere attackSphere  = new BoundingSphere(100);
	public BoundingSphere damageSphere  = new BoundingSphere(100);
	public float radialSize 	 = 0;
	/**
	 * Milliseconds; update moves lastActionTime to the current time once this much time has passed
	 * since it was last set.
	 */
	public int   actionInterval  = 1000;
	public long  lastActionTime  = 0;

	// GIVEN PROPERTIES
	public int health = 0;
	public int level = 1;
	public Vector3D destinationVector = new Vector3D();
	public Vector3D startingVector = new Vector3D();
	public float speed = 0.0f;

	public int teamColor = 0;
	public boolean playerControlled = false;
	public boolean aiControlled = false;
	public boolean networkControlled = false;

	public int mode = Actor.ACTOR_MODE_WORK;

	protected ActorSelectedMesh actorSelectMesh = new ActorSelectedMesh();
	protected ActorLevelMesh actorLevelMesh = new ActorLevelMesh();

	/**
	 * Zero means the death timer has not started; incrementHealth or removeFromScene sets it on
	 * death.
	 */
	protected long deadTime = 0;
	protected long deadTimeDuration = DEAD_TIME_DURATION_DEFAULT;
	protected boolean playedDyingSound = false;

	/**
	 * The actor registers itself as its own user event listener so its onTouch and the other
	 * handlers get input; drawing must be a MeshContainer because setSelected casts it to one.
	 */
	public Actor()
	{
		gameObjectUserEventListener = this;		
        drawing = new MeshContainer();
	}

	/**
	 * The damage is passed to incrementHealth as a health delta. Against another team, it is
	 * reduced by the level gap: a level 3 actor dealing -10 to a level 1 enemy gives -10 - (3 - 1)
	 * = -12. Same-team targets get the raw value.
	 */
	public void attack(Actor otherActor, int damage)
	{
		if (otherActor != null)
		{
			try
			{
				if (!isSameTeam(otherActor))
					damage = damage - (level - otherActor.level);

				// Network-controlled actors have their health updated remotely
				if (!otherActor.networkControlled)
				{
					otherActor.incrementHealth(damage);
				}

				if (playerControlled)
				{
					GameControl.instance.networkAttackActor(id, otherActor.id, damage);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

    public void contributeToScore()
    {
    }

	/**
	 * Scans the playing layer in order for the first object whose id matches, ignoring case, then
	 * delegates to fireAt(Actor). If nothing matches, nothing happens; a match that is not an
	 * Actor throws a cast exception, which is caught and printed.
	 */
	public void fireAt(String targetId)
	{
		try
		{
			Layer layer = Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX);

			for (int i = 0; i < layer.gameObjects.size(); i++)
			{
				if (layer.gameObjects.get(i).id.equalsIgnoreCase(targetId))
				{
					Actor targetActor = (Actor) layer.gameObjects.get(i);
					fireAt(targetActor);

					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void fireAt(Actor targetActor)
	{
	}

	public boolean isSameTeam(Actor actor)
	{
		return teamColor == actor.teamColor;
	}
	
	public boolean isSameTeam(int actorTeamColor)
	{
		return teamColor == actorTeamColor;
	}

	public boolean isDead()
	{
		// Negative health also counts as dead, not just zero.
		return health <= 0;
	}
	
	/**
	 * Meant to be polled repeatedly. The first call after death starts the timer if
	 * incrementHealth did not, for example after a direct setHealth(0). With the 5000 ms default,
	 * it returns true only on calls made more than 5000 ms after that stamp.
	 */
	public boolean removeFromScene()
	{
		boolean isRemove = false;

        if (!isDead())
        {
            // do nothing
        }
        else
        {
        	if (deadTime == 0) 
        		deadTime = System.currentTimeMillis();
        	
            if (System.currentTimeMillis() > deadTime + deadTimeDuration)
            {
                isRemove = true;
            }
        }

        return isRemove;
    }

	public void moveTo(float x, float y, float z)
	{
		moveTo(new Vector3D(x, y, z));
	}

	/**
	 * Both vectors are copied with setAll, so the caller's target object is not kept. Orientation
	 * is recomputed only when x or y differs, ignoring z, so a target directly above or below
	 * leaves the heading unchanged.
	 */
	public void moveTo(Vector3D targetVector)
	{
		try
		{
			startingVector.setAll(location);
			destinationVector.setAll(targetVector);

			if (startingVector.x != destinationVector.x || startingVector.y != destinationVector.y)
				Vector3D.setOrientationTo(orientation, startingVector, destinationVector);

			// Reset movement behaviors to cause orientation to be recalculated
			for (int i = 0 ; i < behaviors.size(); i++)
			{
				// Only the first ActorMovementBehavior is reset; any later ones keep their state.
				if (behaviors.get(i) instanceof ActorMovementBehavior)
				{
					((ActorMovementBehavior) behaviors.get(i)).reset();
					break;
				}
			}

			if (playerControlled)
			{
				GameControl.instance.networkUpdateActor(id, type, location, destinationVector, level, health);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setGroup(int groupId)
	{
		this.groupId = groupId;
	}
	
	public void setHealth(int health)
	{
		this.health = health;
	}
	
	public void setLocation(float x, float y, float z)
	{
		setLocation(new Vector3D(x, y, z));
	}
	
	/**
	 * Stores the given vector itself, so the caller shares it with this actor; the spheres follow
	 * it on the next update.
	 */
	public void setLocation(Vector3D location)
	{
		this.location = location;
	}

	/**
	 * The contains checks stop repeated setSelected(true) calls from adding each overlay twice;
	 * the level mesh is added before the selection mesh.
	 */
	public void setSelected(boolean selected)
	{
		try
		{
			this.selected = selected;
			
	        if (this.selected)
	        {
	        	if (!((MeshContainer) this.drawing).contains(this.actorLevelMesh))
	            	((MeshContainer) this.drawing).addMesh(this.actorLevelMesh);

	        	if (!((MeshContainer) this.drawing).contains(this.actorSelectMesh))
	        		((MeshContainer) this.drawing).addMesh(this.actorSelectMesh);
	        }
	        else
	        {
	        	((MeshContainer) this.drawing).removeMesh(this.actorSelectMesh);
	        	((MeshContainer) this.drawing).removeMesh(this.actorLevelMesh);
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setFrame(int index)
	{
		currentFrameIndex = index;
	}

	@Override
	public void update()
	{
		super.update();

		try
		{
			// The spheres are recentred every frame so that distance and sphere checks use the
			// current position.
			this.boundingSphere.location.setAll(location);
			this.attackSphere.location.setAll(location);
			this.visionSphere.location.setAll(location);
			this.damageSphere.location.setAll(location);

			// For example, with an interval of 1000, a last action at 5000 and now at 6001,
			// lastActionTime becomes 6001.
			if (actionInterval + lastActionTime < System.currentTimeMillis())
				lastActionTime = System.currentTimeMillis();

			// The overlays are attached only while selected, so they are refreshed only then.
			if (this.selected)
			{
				this.actorSelectMesh.radialSize = this.boundingSphere.sphereRadius;

				this.actorSelectMesh.currentHealth = health;
				this.actorSelectMesh.maximumHealth = getMaximumHealth();
				this.actorSelectMesh.location.setAll(location);

				this.actorLevelMesh.currentLevel = level;
				this.actorLevelMesh.location.setAll(location);
				this.actorLevelMesh.radialSize = this.boundingSphere.sphereRadius;
				this.actorLevelMesh.teamColor = teamColor;
				this.actorLevelMesh.setLevelSprite();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean withInDistance(Actor otherActor, float distance)
	{
		return Vector3D.distance(location, otherActor.location) <= distance;
	}
	
	public int getIcon()
	{
		return 0;
	}
	
	public int getEducationContribution()
	{
        return 0;
    }

	public int getEducationContribution(int levels)
	{
        return getEducationContribution() * levels;
    }

	public int getEducationCost()
	{
        return 0;
    }

	public int getFoodContribution()
	{
        return 0;
    }

	public int getFoodContribution(int levels)
	{
		return getFoodContribution() * levels;
	}

	public int getHealthContribution()
	{
		return 0;
	}

	public int getHealthContribution(int levels)
	{
        return getHealthContribution() * levels;
    }

	public int getMaterialContribution()
	{
		return 0;
	}

	public int getMaterialContribution(int levels)
	{
        return getMaterialContribution() * levels;
    }

	public int getMaterialCost()
	{
		return 0;
	}
	
	/**
	 * Uses integer math: with base 100 and increment 10, each level adds 100*10/100 = 10, so level
	 * 4 gives 100 + 10*3 = 130. The division happens before multiplying by the level, so a base of
	 * 55 adds only 5 per level.
	 */
	public int getMaximumHealth()
	{
		return ACTOR_HEALTH_MAXIMUM + (ACTOR_HEALTH_MAXIMUM * ACTOR_LEVEL_HEALTH_INCREMENT) / 100 * (level - 1);
	}
	
    public int getMoneyContribution()
    {
        return 0;
    }

    public int getMoneyContribution(int levels)
    {
        return getMoneyContribution() * levels;
    }

    public int getMoneyCost()
    {
        return 0;
    }

	public int getName()
	{
		return 0;
	}
	
	/**
	 * Returns false and leaves health untouched once dead, so dyingSound plays once, on the call
	 * that drops health to zero. Healing is clamped to getMaximumHealth, and overkill is clamped
	 * to 0.
	 */
	public boolean incrementHealth(int delta)
	{
		boolean success = true;

        if (isDead())
        {
            success = false;
        }
        else
        {
			health += delta;

			if (health > getMaximumHealth())
			{
				health = getMaximumHealth();
			}

			if (health <= 0)
			{
				dyingSound();
				health = 0;
				if (deadTime == 0)
					deadTime = System.currentTimeMillis();
			}
		}

		return success;
	}
	
	/**
	 * Only the upper bound is checked: at level 3, a delta of 2 gives 5, which is above 4, so it
	 * is rejected and the level stays 3.
	 */
	public boolean incrementLevel(int delta)
	{
		boolean success = false;

		if (level + delta <= Actor.ACTOR_LEVEL_MAXIMUM)
		{
			level += delta;
			success = true;
		}

		return success;
	}

	/**
	 * Setting both vectors to the current location makes isMoving false and leaves the movement
	 * behavior nothing to travel.
	 */
	public void stopMovement()
	{
		try {
			startingVector.setAll(location);
			destinationVector.setAll(location);
			
			// Reset movement behaviors to cause orientation to be recalculated
			for (int i = 0 ; i < behaviors.size(); i++)
			{
				if (behaviors.get(i) instanceof ActorMovementBehavior)
				{
					((ActorMovementBehavior) behaviors.get(i)).reset();
					break;
				}
			}

			if (playerControlled)
			{
				GameControl.instance.networkUpdateActor(id, type, location, destinationVector, level, health);
			}
		} 
		catch (Exception e) {
            e.printStackTrace();
		}	
	}

	public void attackSound()
    {
    }

	public void createSound()
	{
	}

	public void dyingSound()
	{
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent eStart, MotionEvent eEnd, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onLongPress(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent eStart, MotionEvent eNow, float distanceX, float distanceY) {
		return false;
	}
	
	/**
	 * Touches on actors that are not player-controlled return false, so the event stays unhandled;
	 * player actors toggle their selection and report it handled.
	 */
	@Override
	public boolean onTouch(MotionEvent event) 
	{
		boolean handled = false;
		
		try
		{
			if (!playerControlled)
				return false;

			setSelected(!this.selected);
			
			handled = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return handled;
	}
	
	@Override
	public boolean onUp(MotionEvent event) 
	{
		return false;
	}

	/**
	 * The speed is floored at 1 to avoid dividing by zero. The quotient is truncated to a whole
	 * number before scaling by 1000: distance 25 at speed 10 gives 2.5, which becomes 2000.
	 */
	public long timeToLocation(Vector3D destination)
	{
		float distance = Vector3D.distance(location, destination);
		float velocity = Math.max(speed, 1.0f);
		float time = distance / velocity;
		
		return ((long) time) * 1000L;
	}

    /**
     * Uses the combined speed of both actors as the closing speed, as if they move toward each
     * other.
     */
    public long timeToLocation(Actor targetActor)
    {
        float distance = Vector3D.distance(location, targetActor.location);
        float velocity = Math.max(speed + targetActor.speed, 1.0f);
        float time = distance / velocity;

        return ((long) time) * 1000L;
    }

    /**
     * Subtracting the vision radius gives the gap to the sphere's edge; a target already inside
     * gives a negative time, which is clamped to 0.
     */
    public long timeToVisionSphere(Actor targetActor)
    {
        float distance = Vector3D.distance(location, targetActor.location) - visionSphere.sphereRadius;
        float velocity = Math.max(speed + targetActor.speed, 1.0f);
        float time = distance / velocity;

        return Math.max(((long) time) * 1000L, 0);
    }

    public long timeToAttackSphere(Actor targetActor)
    {
        float distance = Vector3D.distance(location, targetActor.location) - attackSphere.sphereRadius;
        float velocity = Math.max(speed + targetActor.speed, 1.0f);
        float time = distance / velocity;

        return Math.max(((long) time) * 1000L, 0);
    }

    /**
     * Same as the actor version, but only this actor's speed counts, since the background does not
     * move.
     */
    public long timeToVisionSphere(Background background)
    {
        float distance = Vector3D.distance(location, background.location) - visionSphere.sphereRadius;
        float velocity = Math.max(speed, 1.0f);
        float time = distance / velocity;

        return Math.max(((long) time) * 1000L, 0);
    }

    /**
     * Compares only x and y with exact float equality, so a z-only difference never counts as
     * moving.
     */
    public boolean isMoving()
    {
        return location.x != destinationVector.x || location.y != destinationVector.y;
    }
}

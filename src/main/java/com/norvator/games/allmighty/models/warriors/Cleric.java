/*
 * Defines a ranged healing warrior. The constructor fixes its speed, ranges and collision sizes.
 * prepareForRender builds a generated sprite sheet and three drawing modifiers the first time the
 * texture is missing, and update then copies the actor's location and orientation into those
 * modifiers on every tick. fireAt launches a HealMagic projectile into the playing layer, plays
 * the heal sound and toggles the attack pose. setFrame maps the chosen frame to a 64-pixel slice
 * of the sheet, and the contribution getters scale the per-level constants by level.
 */
package com.norvator.games.allmighty.models.warriors;

import android.graphics.Color;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.OrientationModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.ActorMovementBehavior;
import com.norvator.games.allmighty.behaviors.WeaponDamageBehavior;
import com.norvator.games.allmighty.bitmapgenerators.WarriorGenerator;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.attributes.Leather;
import com.norvator.games.allmighty.models.attributes.Steel;
import com.norvator.games.allmighty.models.attributes.TeamColor;
import com.norvator.games.allmighty.models.items.CrossHelmet;
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Head;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.items.Mace;
import com.norvator.games.allmighty.models.items.Shield;
import com.norvator.games.allmighty.models.items.Shoulders;
import com.norvator.games.allmighty.models.skeletons.Humanoid;
import com.norvator.games.allmighty.models.weapons.HealMagic;

import java.util.ArrayList;

public class Cleric extends Warrior {
  public static final int MATERIAL_COST_PER_LEVEL = 10;
  public static final int MONEY_COST_PER_LEVEL = 100;
  public static final int EDUCATION_COST_PER_LEVEL = 0;
  public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
  public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;
  /**
   * Food is the only nonzero contribution, so a level 4 Cleric reports 4 * -2 = -8 food and 0 for
   * the rest.
   */
  public static final int FOOD_CONTRIBUTION_PER_LEVEL = -2;
  public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
  public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
  
  private static final long serialVersionUID = -7676533471746426960L;
  private static final float SPEED = 100.0f;
  private static final float ATTACK_DISTANCE = 500.0f;
  private static final float VISION_DISTANCE = 750.0f;
  private static final int DAMAGE_AMOUNT = 3;
  private static final float ACTOR_SIZE = 90.0f;
  /**
   * A square two ACTOR_SIZE units wide, centred on the origin at WARRIOR_ZPOS; the indices split
   * it into triangles 0-1-2 and 2-3-1.
   */
  private static final float[] positionVertices = {
    -ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS,
    ACTOR_SIZE, -ACTOR_SIZE, WARRIOR_ZPOS,
    -ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS,
    ACTOR_SIZE, ACTOR_SIZE, WARRIOR_ZPOS,
  };
  private static final short[] indices = { 0, 1, 2, 2, 3, 1 };
  private static final int MAX_FRAME_INDEX = 5;
  
  private TextureModifier textureModifier = null;
  private WorldCoordinateModifier worldCoordinateModifier = null;
  private OrientationModifier orientationModifier = null;
  
  /**
   * Transient and null-checked in prepareForRender, so if the object is deserialized the sprite
   * and modifiers are rebuilt on the next render.
   */
  private transient Sprite texture = null;
  
  public Cleric() {
    // Assigned per instance before the rest of the setup, overriding whatever the base class
    // holds.
    ACTOR_HEALTH_MAXIMUM = 50;
    try {
      behaviors.add(new ActorMovementBehavior(this));
      speed = SPEED;
      attackSphere.setSphereRadius(ATTACK_DISTANCE);
      visionSphere.setSphereRadius(VISION_DISTANCE);
      maximumFrameIndex = MAX_FRAME_INDEX;
      radialSize = ACTOR_SIZE;
      boundingSphere.setSphereRadius(radialSize);
      // The damage sphere is a third of the bounding radius: 90 / 3 = 30 units.
      damageSphere.setSphereRadius(radialSize / 3.0f);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void update() {
    super.update();
    try {
      // The modifiers stay null until prepareForRender has run, so the sync is skipped until then.
      if (worldCoordinateModifier != null) {
        worldCoordinateModifier.worldCoordinate.setAll(location);
      }
      if (orientationModifier != null) {
        orientationModifier.orientation.setAll(orientation);
      }
      // The three checks are independent, so a late tick runs every step that has passed. At
      // deadTime + 1500 ms frames 3 and then 4 are set and 4 remains; after 2000 ms the sequence
      // ends on 5.
      if (isDead()) {
        if (System.currentTimeMillis() > deadTime) {
          setFrame(3);
        }
        if (System.currentTimeMillis() > deadTime + 1000) {
          setFrame(4);
        }
        if (System.currentTimeMillis() > deadTime + 2000) {
          setFrame(5);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  @Override
  public void prepareForRender() {
    super.prepareForRender();
    // Building only while texture is null keeps the sprite sheet generation to one pass per live
    // texture.
    if (texture == null) {
      try {
        drawing.setVertices(positionVertices);
        drawing.setIndexes(indices);

        WarriorGenerator generator = new WarriorGenerator();
        generator.id = teamColor + 7;
        generator.items = createItems();
        generator.skeleton = new Humanoid();
        generator.teamColor = teamColor;
        // Six frames (0 to 5) at 64 pixels each fit inside the 512-wide sheet.
        texture = TextureFactory.instance.createSprite(generator, 512, 64);
        texture.setSprite(0, 0, 64, 64);
        textureModifier = new TextureModifier(texture);
        worldCoordinateModifier = new WorldCoordinateModifier();
        orientationModifier = new OrientationModifier();
        worldCoordinateModifier.worldCoordinate.setAll(location);
        orientationModifier.orientation.setAll(orientation);
        // Clearing first means a rebuild replaces the previous modifiers instead of stacking
        // duplicates; they are then added as texture, world coordinate, orientation.
        drawing.clearModifiers();
        drawing.addModifier(textureModifier);
        drawing.addModifier(worldCoordinateModifier);
        drawing.addModifier(orientationModifier);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
  
  @Override
  public void setFrame(int index) {
    super.setFrame(index);
    try {
      // Frames 3 to 5 form the death sequence, so a living actor asking for them falls back to 0;
      // any index above maximumFrameIndex also falls back to 0.
      if (!isDead() && index > 2) {
        currentFrameIndex = 0;
      }
      if (index > maximumFrameIndex) {
        currentFrameIndex = 0;
      }
      
      if (texture != null) {
        // Selects the 64-pixel window for the current frame, e.g. frame 4 spans offsets 256 to
        // 320.
        texture.setSprite(0, currentFrameIndex * 64, 64, currentFrameIndex * 64 + 64);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  @Override
  public ArrayList<Item> createItems() {
    ArrayList<Item> items = new ArrayList<Item>();
    // If an item throws, the items already added are still returned, so the generated sprite may
    // lack later pieces.
    try {
      Item feet = new Feet();
      feet.attributes = new ArrayList<>();
      feet.attributes.add(new Leather());
      items.add(feet);
      
      Item shield = new Shield();
      shield.attributes = new ArrayList<>();
      shield.attributes.add(new Steel());
      items.add(shield);
      
      Item mace = new Mace();
      mace.attributes = new ArrayList<>();
      mace.attributes.add(new Steel());
      items.add(mace);
      
      Item shoulders = new Shoulders();
      shoulders.attributes = new ArrayList<>();
      shoulders.attributes.add(new TeamColor(teamColor));
      items.add(shoulders);
      
      Item head = new Head();
      head.attributes = new ArrayList<>();
      // The head takes a fixed white colour, while the shoulders and cross helmet take the team
      // colour.
      head.attributes.add(new TeamColor(Color.WHITE));
      items.add(head);
      
      Item crossHelmet = new CrossHelmet();
      crossHelmet.attributes = new ArrayList<>();
      crossHelmet.attributes.add(new TeamColor(teamColor));
      items.add(crossHelmet);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return items;
  }

  @Override
  public int getEducationContribution() {
    return level * EDUCATION_CONTRIBUTION_PER_LEVEL;
  }

  @Override
  public int getFoodContribution() {
    return level * FOOD_CONTRIBUTION_PER_LEVEL;
  }

  @Override
  public int getHealthContribution() {
    return level * HEALTH_CONTRIBUTION_PER_LEVEL;
  }

  @Override
  public int getMaterialContribution() {
    return level * MATERIAL_CONTRIBUTION_PER_LEVEL;
  }

  @Override
  public int getMoneyContribution() {
    return level * MONEY_CONTRIBUTION_PER_LEVEL;
  }
  
  @Override
  public void fireAt(Actor other) {
    super.fireAt(other);
    try {
      // The heal amount scales with level: level 2 gives 3 * 2 = 6.
      HealMagic magic = new HealMagic(this, DAMAGE_AMOUNT * level);
      // The damage behavior is inserted at the front of the magic's behaviors only for a player-
      // or AI-controlled Cleric; otherwise the projectile is still fired and shown without it.
      if (playerControlled || aiControlled) {
        magic.behaviors.add(0, new WeaponDamageBehavior(magic));
      }
      magic.fire(other);
      Engine.instance.addGameObject(magic, Engine.instance.scene.layers.get(GameControl.GAMELAYER_PLAYING_INDEX));
      if (playerControlled) {
        // Only the locally player-controlled Cleric sends the network fire message, using both
        // actors' ids.
        GameControl.instance.networkFireAtActor(id, other.id);
      }
      attackSound();
      // Alternates between the attack frame 2 and frame 0, so consecutive shots toggle the pose.
      if (currentFrameIndex != 2) {
        setFrame(2);
      }
      else {
        setFrame(0);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  @Override
  public void attackSound() {
    try {
      Engine.instance.soundManager.play(R.raw.heal, 1, 1, 1, 0, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void createSound() {
    try {
      // The spawn sound plays only for a player-controlled Cleric.
      if (playerControlled) {
        Engine.instance.soundManager.play(R.raw.heal, 1, 1, 1, 0, 1);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}

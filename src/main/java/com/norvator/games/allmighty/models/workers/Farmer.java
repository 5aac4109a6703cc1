/*
 * A Farmer is a Worker set up to gather bush resources and return them to farm-type actors, drawn
 * as an animated team-colored sprite. The constructor sets its movement behavior, speed and sphere
 * radii. prepareForRender builds the sprite sheet and render modifiers on the first call where
 * texture is null. After that, update copies location and orientation into those modifiers each
 * tick and steps through the death frames, and setFrame picks which 64-unit cell of the sheet is
 * shown. Until the first render the modifiers and texture are null, so update and setFrame skip
 * them.
 */
package com.norvator.games.allmighty.models.workers;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.OrientationModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.behaviors.ActorMovementBehavior;
import com.norvator.games.allmighty.bitmapgenerators.WarriorGenerator;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.attributes.Leather;
import com.norvator.games.allmighty.models.attributes.Skin;
import com.norvator.games.allmighty.models.attributes.TeamColor;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.models.items.Feet;
import com.norvator.games.allmighty.models.items.Head;
import com.norvator.games.allmighty.models.items.Item;
import com.norvator.games.allmighty.models.items.Shoulders;
import com.norvator.games.allmighty.models.skeletons.Humanoid;

import java.util.ArrayList;

public class Farmer extends Worker {

    private static final long serialVersionUID = 6240745627105485135L;
    private static final float ATTACK_DISTANCE = 100;
    private static final float SPEED = 50;
    private static final float VISION_DISTANCE = 500;
    /**
     * Half the side of the drawn square, so the quad spans 150 units. It is also the bounding
     * sphere radius, and three quarters of it (56.25) is the damage sphere radius.
     */
    private static final float ACTOR_SIZE = 75;
    /**
     * Corners of the quad as x, y, z triples at depth WORKER_ZPOS: (-75,-75), (75,-75), (-75,75),
     * (75,75); indices joins them as triangles 0-1-2 and 2-3-1.
     */
    private static final float[] positionVertices = {-ACTOR_SIZE, -ACTOR_SIZE, WORKER_ZPOS, ACTOR_SIZE, -ACTOR_SIZE,
            WORKER_ZPOS, -ACTOR_SIZE, ACTOR_SIZE, WORKER_ZPOS, ACTOR_SIZE, ACTOR_SIZE, WORKER_ZPOS};
    private static final short[] indices = {0, 1, 2, 2, 3, 1};
    /**
     * Transient like texture, so it is not serialized; a restored Farmer has a null texture, and
     * prepareForRender rebuilds all modifiers on its next call.
     */
    private transient TextureModifier textureModifier = null;
    private WorldCoordinateModifier worldCoordinateModifier = null;
    private OrientationModifier orientationModifier = null;
    private transient Sprite texture = null;
    /**
     * Frames 3 to 5 are the death sequence, which setFrame shows only while dead.
     */
    private static final int MAX_FRAME_INDEX = 5;

    public Farmer() {
        super();
        try {
            behaviors.add(new ActorMovementBehavior(this));
            this.speed = SPEED;
            this.attackSphere.setSphereRadius(ATTACK_DISTANCE);
            this.visionSphere.setSphereRadius(VISION_DISTANCE);
            this.maximumFrameIndex = MAX_FRAME_INDEX;
            this.radialSize = ACTOR_SIZE;
            this.resourceType = Background.BACKGROUND_TYPE_BUSH;
            this.returnType = Actor.ACTOR_TYPE_FARM;
            this.boundingSphere.setSphereRadius(ACTOR_SIZE);
            this.damageSphere.setSphereRadius(ACTOR_SIZE * 0.75f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // The superclass update runs first, so the modifiers receive this tick's location and
        // orientation.
        super.update();
        try {
            // Apply latest location and orientation to the render modifiers.
            if (worldCoordinateModifier != null) {
                worldCoordinateModifier.worldCoordinate.setAll(location);
            }
            if (orientationModifier != null) {
                orientationModifier.orientation.setAll(orientation);
            }
            // The three checks are independent, so later ones override earlier ones: 1500 ms after
            // deadTime frame 3 is set and then frame 4, which stays; after 2000 ms frame 5 wins;
            // before deadTime nothing changes.
            if (isDead()) {
                if (System.currentTimeMillis() > deadTime) {
                    this.setFrame(3);
                }
                if (System.currentTimeMillis() > deadTime + 1000) {
                    this.setFrame(4);
                }
                if (System.currentTimeMillis() > deadTime + 2000) {
                    this.setFrame(5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareForRender() {
        super.prepareForRender();
        // This block runs once per instance, and again only if an earlier attempt threw before
        // texture was assigned.
        if (texture == null) {
            try {
                // Build the sprite sheet and render modifiers on first render.
                drawing.setVertices(positionVertices);
                drawing.setIndexes(indices);
                WarriorGenerator generator = new WarriorGenerator();
                generator.id = teamColor + 8;
                generator.items = createItems();
                generator.skeleton = new Humanoid();
                generator.teamColor = teamColor;
                // Starts on the first 64-unit cell, the same cell setFrame shows for frame index
                // 0.
                texture = TextureFactory.instance.createSprite(generator, 512, 64);
                texture.setSprite(0, 0, 64, 64);
                textureModifier = new TextureModifier(texture);
                worldCoordinateModifier = new WorldCoordinateModifier();
                orientationModifier = new OrientationModifier();
                // Clearing first means only these three modifiers remain on drawing, in the order
                // texture, position, orientation.
                drawing.clearModifiers();
                drawing.addModifier(textureModifier);
                drawing.addModifier(worldCoordinateModifier);
                drawing.addModifier(orientationModifier);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Shows the given frame from the sprite sheet.
     */
    @Override
    public void setFrame(int frame) {
        super.setFrame(frame);
        try {
            // While alive, requests for the death frames 3 and up fall back to cell 0; any frame
            // above maximumFrameIndex also falls back to 0, dead or not.
            if (!isDead() && frame > 2) {
                currentFrameIndex = 0;
            }
            if (frame > maximumFrameIndex) {
                currentFrameIndex = 0;
            }
            // Before the first render the frame is not applied to any texture; for
            // currentFrameIndex 4 the call is setSprite(0, 256, 64, 320).
            if (texture != null) {
                texture.setSprite(0, currentFrameIndex * 64, 64, currentFrameIndex * 64 + 64);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds leather feet, team-colored shoulders and a skin head for the sprite generator; if a
     * step throws, the items added so far are returned.
     */
    public ArrayList<Item> createItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        try {
            Item feet = new Feet();
            feet.attributes = new ArrayList<>();
            feet.attributes.add(new Leather());
            items.add(feet);
            Item shoulders = new Shoulders();
            shoulders.attributes = new ArrayList<>();
            shoulders.attributes.add(new TeamColor(teamColor));
            items.add(shoulders);
            Item head = new Head();
            head.attributes = new ArrayList<>();
            head.attributes.add(new Skin());
            items.add(head);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Among the Worker rates only food is nonzero, so a level 3 farmer reports -3 food and 0 from
     * the other four getters.
     */
    @Override
    public int getEducationContribution() {
        return Worker.EDUCATION_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getFoodContribution() {
        return Worker.FOOD_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getHealthContribution() {
        return Worker.HEALTH_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getMaterialContribution() {
        return Worker.MATERIAL_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public int getMoneyContribution() {
        return Worker.MONEY_CONTRIBUTION_PER_LEVEL * level;
    }

    @Override
    public void createSound() {
        try {
            if (playerControlled) {
                Engine.instance.soundManager.play(R.raw.hey_worker, 1f, 1f, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dyingSound() {
        // The flag limits the sound to one play; it is set only if play did not throw, so a failed
        // play is tried again on the next call.
        if (!playedDyingSound) {
            try {
                // The else-if order settles the overlapping bounds: above .66 plays dying, above
                // .33 up to .66 plays zombie_in_pain, and .33 or below plays zombie_long_death, so
                // every value plays one sound.
                double modifer = Math.random();
                if (modifer > .66) {
                    Engine.instance.soundManager.play(R.raw.dying, 1f, 1f, 1, 0, 1f);
                } else if (modifer < .67 && modifer > .33) {
                    Engine.instance.soundManager.play(R.raw.zombie_in_pain, 1f, 1f, 1, 0, 1f);
                } else if (modifer < .34) {
                    Engine.instance.soundManager.play(R.raw.zombie_long_death, 1f, 1f, 1, 0, 1f);
                }
                playedDyingSound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

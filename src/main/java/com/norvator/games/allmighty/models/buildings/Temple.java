/*
 * Defines a temple building that draws itself as one textured square and reports flat build costs
 * but no output. prepareForRender builds the square and a generated, team-colored sprite sheet
 * once. After that, setFrame moves the sprite window along the sheet; until then setFrame leaves
 * the texture alone. The contribution getters multiply per-level constants by level and by health
 * over maximum health. createSound plays the temple sound only for player-controlled temples.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.TempleGenerator;

public class Temple extends Building
{
    private static final long serialVersionUID = 2114428984062754553L;

    /**
     * Half the side of the drawn square and the radius of the bounding sphere, so the quad spans
     * 300 units; the damage sphere radius is this times the shared building adjustment.
     */
    private static final float      ACTOR_SIZE = 150.0f;

    /**
     * Transient, so it is null again after deserialization and the next prepareForRender rebuilds
     * geometry and texture; null also marks that preparation has not yet succeeded.
     */
    private transient Sprite                  texture                  = null;
    private TextureModifier                   templeTextureModifier    = null;

    // static vertex and index information
    private static short[]                    indices                  =
                                                                               {
        0, 1, 2, 2, 3, 1, };

    /**
     * Flat costs: the cost getters return these as they are, without multiplying by level.
     */
    public static final int EDUCATION_COST_PER_LEVEL = 5;
    public static final int MATERIAL_COST_PER_LEVEL = 200;
    public static final int MONEY_COST_PER_LEVEL = 1000;

    /**
     * All zero, so every contribution getter of a temple returns 0 whatever its level or health.
     */
    public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
    public static final int FOOD_CONTRIBUTION_PER_LEVEL = 0;
    public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
    public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 0;
    public static final int MONEY_CONTRIBUTION_PER_LEVEL = 0;

    public Temple()
    {
        // save custom parameters
        boundingSphere.setSphereRadius(ACTOR_SIZE);
        damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
    }

    @Override
    public void prepareForRender()
    {
        super.prepareForRender();

        // Runs once: texture is assigned only when createSprite returns, so if that call throws
        // the field stays null and the whole setup is retried on the next render.
        if (texture == null)
        {
            // Corners are placed in world space from the location at this moment, (x-150,y-150),
            // (x+150,y-150), (x-150,y+150), (x+150,y+150), all at the shared building depth; they
            // are not recomputed if location later changes.
            try
            {
                // create vertices
                float[] vertices =
                    {
                        location.x - ACTOR_SIZE, location.y - ACTOR_SIZE, Building.BUILDING_ZPOS, location.x + ACTOR_SIZE,
                        location.y - ACTOR_SIZE, Building.BUILDING_ZPOS, location.x - ACTOR_SIZE, location.y + ACTOR_SIZE,
                        Building.BUILDING_ZPOS, location.x + ACTOR_SIZE, location.y + ACTOR_SIZE, Building.BUILDING_ZPOS,};

                // load vertices into drawing object
                drawing.setVertices(vertices);
                // Triangles 0-1-2 and 2-3-1 share the edge between corners 1 and 2 and together
                // cover all four corners.
                drawing.setIndexes(indices);

                // create temple texture sprite
                TempleGenerator generatorData =
                    new TempleGenerator();
                generatorData.teamColor = teamColor;
                // Offsetting by teamColor gives temples of different team colors different
                // generator ids.
                generatorData.id = teamColor + 108;
                texture =
                    TextureFactory.instance.createSprite(generatorData, 1024.0f,
                        128.0f);

                // preselect first frame
                texture.setSprite(0, 0, 128, 128);

                // attach to the drawing object
                templeTextureModifier = new TextureModifier(texture);

                // Clearing first makes the texture modifier the drawing's only modifier.
                drawing.clearModifiers();
                drawing.addModifier(templeTextureModifier);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFrame(int frameNumber)
    {
        super.setFrame(frameNumber);

        try
        {
            // Before the first successful prepareForRender the texture is null, so only the base
            // class records the frame. The window moves in steps of 128; for example, frame 2
            // passes 256 and 384 as the second and fourth arguments.
            if (texture != null)
            {
                // start to select frames in the spritesheet
                texture.setSprite(0, frameNumber * 128, 128, frameNumber * 128 + 128);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getEducationCost()
    {
        return EDUCATION_COST_PER_LEVEL;
    }

    @Override
    public int getMaterialCost()
    {
        return MATERIAL_COST_PER_LEVEL;
    }

    @Override
    public int getMoneyCost()
    {
        return MONEY_COST_PER_LEVEL;
    }

    @Override
    public int getEducationContribution()
    {
        // The per-level constant is 0, so the product is 0 at any level and health.
        return level * EDUCATION_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }

    @Override
    public int getFoodContribution()
    {
        return level * FOOD_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }

    @Override
    public int getHealthContribution()
    {
        return level * HEALTH_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }

    @Override
    public int getMaterialContribution()
    {
        return level * MATERIAL_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }

    @Override
    public int getMoneyContribution()
    {
        return level * MONEY_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }

    @Override
    public int getName()
    {
        // Returns the string resource id for the name, not the text itself.
        return R.string.temple_name;
    }

    @Override
    public void createSound()
    {
        try
        {
            // add emmitter based sound only if player can control the building
            if (playerControlled == true)
            {
                Engine.instance.soundManager.play(
                    R.raw.temple,
                    1.0f,
                    1.0f,
                    1, 0, 1.0f);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

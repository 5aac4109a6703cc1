/*
 * Defines the town hall building: a larger textured square that costs flat resources and yields
 * material and money scaled by level and health. prepareForRender lays out the square around the
 * current location and loads a team-colored generated sprite sheet on first use. setFrame then
 * slides the selected 128-unit window along that sheet; it leaves the texture alone until
 * preparation has run. Unlike the temple, it keeps the base class sound behavior.
 */
package com.norvator.games.allmighty.models.buildings;

import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.TownHallGenerator;

public class TownHall extends Building
{
    private static final long serialVersionUID = 3594955455161035475L;
    
    /**
     * Half the quad side and the bounding-sphere radius, giving a 400-unit square; the damage
     * sphere radius is this times the shared building adjustment.
     */
    private static final float      ACTOR_SIZE = 200.0f;
    
    /**
     * Transient: deserialized town halls come back with null here, which makes the next
     * prepareForRender rebuild geometry and texture.
     */
    private transient Sprite                  townhallTexture                  = null;
    private TextureModifier                   townhallTextureModifier          = null;
    
    // static vertex and index information
    private static short[]                    indices                  =
        {
            0,
            1,
            2,
            2,
            3,
            1,
    };
    
    /**
     * Flat costs, returned unchanged by the cost getters and not multiplied by level.
     */
    public static final int EDUCATION_COST_PER_LEVEL = 5;
    public static final int MATERIAL_COST_PER_LEVEL = 100;
    public static final int MONEY_COST_PER_LEVEL = 1000;
    
    public static final int EDUCATION_CONTRIBUTION_PER_LEVEL = 0;
    public static final int FOOD_CONTRIBUTION_PER_LEVEL = 0;
    public static final int HEALTH_CONTRIBUTION_PER_LEVEL = 0;
    /**
     * Only material and money are nonzero; the education, food and health getters always return 0.
     */
    public static final int MATERIAL_CONTRIBUTION_PER_LEVEL = 2;
    public static final int MONEY_CONTRIBUTION_PER_LEVEL = 10;
    
    public TownHall()
    {
        // save custom parameters
        boundingSphere.setSphereRadius(ACTOR_SIZE);
        damageSphere.setSphereRadius(ACTOR_SIZE * Building.BUILDING_DAMAGE_SPHERE_ADJUSTMENT);
    }
    
    @Override
    public void prepareForRender()
    {
        super.prepareForRender();
        
        // Guards a one-time setup. The sprite field is set only when createSprite returns, so a
        // failure there leaves it null and the setup is attempted again on the next render.
        if (townhallTexture == null)
        {
            // The corners are computed from location once, here, as (x±200, y±200) at building
            // depth; they are not recomputed if location later changes.
            try
            {
                // create vertices
                float[] vertices =
                    {
                        location.x - ACTOR_SIZE, location.y - ACTOR_SIZE, Building.BUILDING_ZPOS, location.x +
                            ACTOR_SIZE, location.y - ACTOR_SIZE, Building.BUILDING_ZPOS, location.x - ACTOR_SIZE,
                        location.y + ACTOR_SIZE, Building.BUILDING_ZPOS, location.x + ACTOR_SIZE, location.y +
                            ACTOR_SIZE, Building.BUILDING_ZPOS,
                };
                
                // load vertices into drawing object
                drawing.setVertices(vertices);
                // Indices 0-1-2 and 2-3-1 split the quad into two triangles along the diagonal
                // from corner 1 to corner 2.
                drawing.setIndexes(indices);
                
                // create town hall texture sprite
                TownHallGenerator generatorData =
                    new TownHallGenerator();
                generatorData.teamColor = teamColor;
                // Offsetting by teamColor gives each team color its own generator id.
                generatorData.id = teamColor + 106;
                townhallTexture =
                    TextureFactory.instance.createSprite(
                        generatorData,
                        1024.0f,
                        128.0f);
                
                // preselect first frame
                townhallTexture.setSprite(0, 0, 128, 128);
                
                // attach to the drawing object
                townhallTextureModifier = new TextureModifier(townhallTexture);
                
                // Clearing leaves the texture modifier as the only modifier on the drawing.
                drawing.clearModifiers();
                drawing.addModifier(townhallTextureModifier);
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
            // Null until the first successful prepareForRender, so early calls only update the
            // base frame. Frame n selects from n*128 to n*128+128; for example, frame 3 passes 384
            // and 512.
            if (townhallTexture != null)
            {
                // start to select frames in the spritesheet
                townhallTexture.setSprite(0, frameNumber * 128, 128, frameNumber * 128 + 128);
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
        // At full health the ratio is 1, so a level 3 town hall yields 3 * 2 * 1 = 6 material.
        return level * MATERIAL_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }
    
    @Override
    public int getMoneyContribution()
    {
        // With the same factors, level 3 at full health yields 3 * 10 * 1 = 30 money.
        return level * MONEY_CONTRIBUTION_PER_LEVEL * (health / getMaximumHealth());
    }
    
    @Override
    public int getName()
    {
        // A string resource id, not the name text.
        return R.string.townhall_name;
    }
}

/*
 * Defines the on-screen button that ends building placement. A tap or long press removes the
 * button from the foreground layer and switches the game back to GAMEMODE_PLAYING. It sits at the
 * same screen spot as the building start button, which replaces itself with this button.
 * prepareForRender loads the cancel image with texture and world-coordinate modifiers after
 * Button's scaling, and update then keeps the button pinned relative to the camera.
 */
package com.norvator.games.allmighty.models.foregrounds;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.rendering.modifiers.TextureModifier;
import com.norvator.gameengine.android.core.rendering.modifiers.WorldCoordinateModifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;
import com.norvator.gameengine.android.core.rendering.texturing.TextureFactory;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.ResourceBitmap;
import com.norvator.games.allmighty.control.GameControl;

public class BuildingCancelButton extends Button
{
    private static final long serialVersionUID = -4651167133431841318L;

    private Sprite              buildingCancelButtonTexture                 = null;
    private TextureModifier         buildingCancelButtonTextureModifier         = null;
    private WorldCoordinateModifier buildingCancelButtonWorldCoordinateModifier = null;

    @Override
    public boolean onTouch(MotionEvent event)
    {
        // The button removes itself before changing mode; both steps share one try block, so if
        // removal throws the mode change is skipped.
        try
        {
            // remove button from scene
            Engine.instance.removeGameObject(this, Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX));

            // leave game mode
            GameControl.instance.enterGameMode(GameControl.GAMEMODE_PLAYING);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns true to report the tap as handled, where the base Button returns false.
        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent event)
    {
        // A long press repeats the tap action exactly.
        try
        {
            // remove button from scene
            Engine.instance.removeGameObject(this, Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX));

            // leave game mode
            GameControl.instance.enterGameMode(GameControl.GAMEMODE_PLAYING);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void update()
    {
        // The base update syncs the bounding sphere to location before location is recomputed
        // below, so the sphere follows on the next update.
        super.update();

        try
        {
            // Stays null until prepareForRender, so the button is not positioned before its
            // graphics exist.
            if (buildingCancelButtonWorldCoordinateModifier != null)
            {
                // setup coordinates
                location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
                // x is three full button sizes plus one button size from the left half-screen
                // edge: 3*63 + 33 = 222 with unscaled sizes. This matches the start button, so the
                // swap keeps the control in place.
                location.x =
                    Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth / 2 + 3 * (BUTTON_FULL_SIZE) + BUTTON_SIZE;
                // y sits one button size, 33 unscaled, above the lower half-screen edge; z follows
                // the camera's z minus its near distance and 0.01 on each update.
                location.y =
                    Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_SIZE;

                // move the button graphics to the updated location
                buildingCancelButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareForRender()
    {
        // Runs first so Button's one-time scaling and vertex rebuild are done before the vertices
        // are loaded below.
        super.prepareForRender();

        try
        {
            if (buildingCancelButtonTexture == null)
            {
                // load vertices into drawing object
                drawing.setVertices(vertices);
                drawing.setIndexes(indices);

                ResourceBitmap generatorData = new ResourceBitmap();
                generatorData.id = R.drawable.building_cancel;
                buildingCancelButtonTexture = TextureFactory.instance.createSprite(generatorData, 64.0f, 64.0f);
                buildingCancelButtonTexture.setSprite(0, 0, 64, 64);
                buildingCancelButtonTextureModifier = new TextureModifier(buildingCancelButtonTexture);
                // Creating this modifier is what lets update start positioning the button.
                buildingCancelButtonWorldCoordinateModifier = new WorldCoordinateModifier();
                drawing.clearModifiers();
                drawing.addModifier(buildingCancelButtonTextureModifier);
                drawing.addModifier(buildingCancelButtonWorldCoordinateModifier);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

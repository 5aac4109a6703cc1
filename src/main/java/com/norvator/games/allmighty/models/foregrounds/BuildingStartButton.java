/*
 * Defines the on-screen hammer button that starts building placement. A tap or long press posts
 * UIMESSAGE_SHOW_ADD_BUILDING to the UI. It then removes this button from the foreground layer and
 * adds a fresh BuildingCancelButton to the same layer, at the same screen position. Button's
 * prepareForRender scales sizes first, this class loads the image and modifiers, and update pins
 * the button relative to the camera only once those exist.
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

public class BuildingStartButton extends Button
{
    private static final long serialVersionUID = 2799926141517062400L;

    private Sprite              buildingStartButtonTexture                 = null;
    private TextureModifier         buildingStartButtonTextureModifier         = null;
    private WorldCoordinateModifier buildingStartButtonWorldCoordinateModifier = null;

    @Override
    public boolean onTouch(MotionEvent event)
    {
        try
        {
            // The UI message is sent before the button swap; all three steps share one try block,
            // so an exception stops the remaining steps.
            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SHOW_ADD_BUILDING, null);

            // remove start button
            Engine.instance.removeGameObject(this, Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX));
            // add cancel button
            Engine.instance.addGameObject(new BuildingCancelButton(), Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // True reports the tap as handled; the base Button handlers return false.
        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent event)
    {
        try
        {
            // A long press runs exactly the same sequence as a tap.
            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SHOW_ADD_BUILDING, null);

            // remove start button
            Engine.instance.removeGameObject(this, Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX));
            // add cancel button
            Engine.instance.addGameObject(new BuildingCancelButton(), Engine.instance.scene.layers.get(GameControl.GAMELAYER_FOREGROUND_INDEX));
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
        // super.update copies the current location into the bounding sphere before the new
        // location is computed, so the sphere catches up on the next update.
        super.update();

        try
        {
            // Null until prepareForRender, so a new button is not positioned before its first
            // render preparation.
            if (buildingStartButtonWorldCoordinateModifier != null)
            {
                // setup coordinates
                location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
                // Same formula as the cancel button: three full sizes plus one button size from
                // the left half-screen edge, 222 with unscaled sizes, so the two buttons replace
                // each other in place.
                location.x =
                    Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth / 2 + 3 * (BUTTON_FULL_SIZE) + BUTTON_SIZE;
                // One button size above the lower half-screen edge: 33 unscaled, or 26.4 after
                // scaling by 0.8.
                location.y =
                    Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + BUTTON_SIZE;

                // move the button graphics to the updated location
                buildingStartButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
        // Runs before the vertices are loaded so they carry the size Button may just have scaled.
        super.prepareForRender();

        try
        {
            if (buildingStartButtonTexture == null)
            {
                // load vertices into drawing object
                drawing.setVertices(vertices);
                drawing.setIndexes(indices);

                ResourceBitmap generatorData = new ResourceBitmap();
                generatorData.id = R.drawable.hammer;
                buildingStartButtonTexture = TextureFactory.instance.createSprite(generatorData, 64.0f, 64.0f);
                // Selects the whole 64 by 64 image as the only frame.
                buildingStartButtonTexture.setSprite(0, 0, 64, 64);
                buildingStartButtonTextureModifier = new TextureModifier(buildingStartButtonTexture);
                buildingStartButtonWorldCoordinateModifier = new WorldCoordinateModifier();
                // Clearing first makes these two modifiers the drawing's only ones.
                drawing.clearModifiers();
                drawing.addModifier(buildingStartButtonTextureModifier);
                drawing.addModifier(buildingStartButtonWorldCoordinateModifier);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

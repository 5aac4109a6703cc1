/*
 * Defines an on-screen button, pinned at a fixed offset from the camera, that opens the worker
 * task view. A tap and a long press both post UIMESSAGE_SHOW_WORKER_TASK to the UI.
 * prepareForRender first lets Button apply its one-time screen scaling, then loads the bags image
 * and attaches texture and world-coordinate modifiers. update repositions the button only once
 * that world-coordinate modifier exists.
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

/**
 * user interface element that lets player to view his resources
 *
 */
public class BagsButton extends Button
{
    private static final long serialVersionUID = -5302204384711206955L;

    private Sprite      wrenchButtonTexture                  = null;
    private TextureModifier         wrenchButtonTextureModifier          = null;
    private WorldCoordinateModifier wrenchButtonWorldCoordinateModifier  = null;

    @Override
    public boolean onTouch(MotionEvent event)
    {
        try
        {
            // Posts with no payload and returns true to report the touch as handled, where the
            // base Button returns false.
            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SHOW_WORKER_TASK, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent event)
    {
        try
        {
            // A long press does exactly what a tap does.
            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_SHOW_WORKER_TASK, null);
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
        // super.update copies location into the bounding sphere before location is moved below, so
        // the touch sphere takes the new position on the next update.
        super.update();
        
        try
        {
            // Null until prepareForRender has run, so no positioning is done before then.
            if (wrenchButtonWorldCoordinateModifier != null)
            {
                // setup coordinates
                location.z = Engine.instance.scene.camera.position.z - Engine.instance.scene.camera.near - 0.01f;
                // Recomputed from the camera every frame so the button keeps its screen spot while
                // the camera moves. x is the left half-screen edge plus 1.5 full button sizes,
                // 94.5 with unscaled sizes (63 + 31.5); z is the camera's z less its near distance
                // and 0.01.
                location.x =
                    Engine.instance.scene.camera.position.x - Engine.instance.scene.camera.screenWidth / 2 + (BUTTON_FULL_SIZE) + BUTTON_FULL_SIZE / 2;
                // y is 96 from the lower half-screen edge with unscaled sizes (63 + 33).
                location.y =
                    Engine.instance.scene.camera.position.y - Engine.instance.scene.camera.screenHeight / 2 + (BUTTON_FULL_SIZE) + BUTTON_SIZE;

                // move the button graphics to the updated location
                wrenchButtonWorldCoordinateModifier.worldCoordinate.setAll(location);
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
        // Must come first: Button.prepareForRender may rescale BUTTON_SIZE and rebuild vertices,
        // and those are the vertices loaded below. For example, a 455.2-wide screen gives scale
        // 0.8, size 26.4, margin 12 and full size 50.4.
        super.prepareForRender();

        try
        {
            if (wrenchButtonTexture == null)
            {
                // load vertices into drawing object
                drawing.setVertices(vertices);
                drawing.setIndexes(indices);

                ResourceBitmap generatorData = new ResourceBitmap();
                generatorData.id = R.drawable.bags;
                // The whole 64 by 64 image is selected as the single frame.
                wrenchButtonTexture = TextureFactory.instance.createSprite(generatorData, 64.0f, 64.0f);
                wrenchButtonTexture.setSprite(0, 0, 64, 64);
                wrenchButtonTextureModifier = new TextureModifier(wrenchButtonTexture);
                // Creating this modifier is what enables positioning in update.
                wrenchButtonWorldCoordinateModifier = new WorldCoordinateModifier();
                drawing.clearModifiers();
                drawing.addModifier(wrenchButtonTextureModifier);
                drawing.addModifier(wrenchButtonWorldCoordinateModifier);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

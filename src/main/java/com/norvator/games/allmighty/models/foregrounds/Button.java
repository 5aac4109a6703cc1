package com.norvator.games.allmighty.models.foregrounds;

import android.view.MotionEvent;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.interfaces.OnGameObjectUserEventListener;
import com.norvator.gameengine.android.core.models.GameObject;

/**
 * Base class for on-screen buttons
 *
 */
public class Button extends GameObject implements OnGameObjectUserEventListener
{
    private static final long serialVersionUID = 4463531519850213426L;
    
    /**
     * These sizes are static and shared by all buttons. prepareForRender may shrink them once on
     * narrow screens.
     */
    public static float BUTTON_SIZE = 33.0f;
    public static float BUTTON_MARGIN = 15.0f;
    /**
     * 33 + 2 * 15 = 63 at class load; recomputed when the sizes are scaled.
     */
    public static float BUTTON_FULL_SIZE = Button.BUTTON_SIZE + Button.BUTTON_MARGIN * 2.0f;
    public static boolean CALCULATE_SCALE = true;
    
    private static float DEFAULT_SCREEN_WIDTH = 569.0f;
    private static float DEFAULT_BUTTON_SIZE = 33.0f;
    private static float DEFAULT_MARGIN_SIZE = 15.0f;
    
    // static vertex and index information
    protected static final short[] indices = { 0, 1, 2, 2, 3, 1, };
    /**
     * Each instance builds this square from BUTTON_SIZE at construction time, 2 * BUTTON_SIZE wide
     * and centred on the origin.
     */
    protected float[] vertices =
        {
            -BUTTON_SIZE, -BUTTON_SIZE, 0.0f, BUTTON_SIZE, -BUTTON_SIZE, 0.0f, -BUTTON_SIZE,
            BUTTON_SIZE, 0.0f, BUTTON_SIZE, BUTTON_SIZE, 0.0f,
    };
    
    public Button()
    {
        // we are interested in events
        gameObjectUserEventListener = this;
        
        // setup collision detection
        boundingSphere.setSphereRadius(DEFAULT_BUTTON_SIZE);
    }
    
    /**
     * These defaults return false, and subclasses override the gestures they handle.
     */
    @Override
    public boolean onDown(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public boolean onFling(
        MotionEvent event1,
        MotionEvent event2,
        float velocityX,
        float velocityY)
    {
        return false;
    }
    
    @Override
    public void update()
    {
        super.update();
        
        // update collision detection
        boundingSphere.location.setAll(location);
    }
    
    @Override
    public boolean onLongPress(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public boolean onScroll(
        MotionEvent event1,
        MotionEvent event2,
        float distanceX,
        float distanceY)
    {
        return false;
    }
    
    @Override
    public boolean onTouch(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public boolean onUp(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public void prepareForRender()
    {
        super.prepareForRender();
        
        // check if button scaling is needed
        if (CALCULATE_SCALE == true)
        {
            // Only screens narrower than 569 scale. For example, width 480 gives a scale of about
            // 0.844, a size of about 27.8 and a margin of about 12.7.
            if (Engine.instance.scene.camera.screenWidth < DEFAULT_SCREEN_WIDTH)
            {
                // calculate button size and margin size
                float scale = Engine.instance.scene.camera.screenWidth / DEFAULT_SCREEN_WIDTH;
                BUTTON_MARGIN = DEFAULT_MARGIN_SIZE * scale;
                BUTTON_SIZE = DEFAULT_BUTTON_SIZE * scale;
                BUTTON_FULL_SIZE = BUTTON_SIZE + BUTTON_MARGIN * 2.0f;
            }
            
            // The flag is cleared after the first check, so scaling happens at most once and later
            // screen size changes are ignored.
            CALCULATE_SCALE = false;
        }
        
        // Every button is built before the first one renders; each takes the scaled size here.
        if (vertices[3] != BUTTON_SIZE)
        {
            vertices =
                new float[] { -BUTTON_SIZE, -BUTTON_SIZE, 0.0f, BUTTON_SIZE, -BUTTON_SIZE, 0.0f, -BUTTON_SIZE,
                        BUTTON_SIZE, 0.0f, BUTTON_SIZE, BUTTON_SIZE, 0.0f,
                };
        }
    }
}

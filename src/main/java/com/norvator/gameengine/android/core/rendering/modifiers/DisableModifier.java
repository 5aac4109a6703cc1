/*
 * Turns off the GL capability named by functionId for a mesh's draw and turns it on afterward,
 * whatever its earlier state was. functionId must be set to a capability constant first.
 */
package com.norvator.gameengine.android.core.rendering.modifiers;

import com.norvator.gameengine.android.core.Engine;

public class DisableModifier extends Modifier {

    private static final long serialVersionUID = 7895224153384880262L;

    public int                functionId       = 0;

    public DisableModifier() {

    }

    @Override
    public void preDraw() {
        Engine.instance.gl10.glDisable(functionId);
    }

    @Override
    public void postDraw() {
        Engine.instance.gl10.glEnable(functionId);
    }
}

/*
 * Shows timed gameplay tips. On each game tick it reads the game age from GameControl's shared
 * GameState. At ages 1, 10, 20, 30, 50, 100, 200 and 600 it sends a Tip, with an image and a
 * string resource, to the UI. It relies on GameState.update setting gameHasAged for only one
 * update per tick, so each tip goes out once. If the tips setting is off, the object removes
 * itself from the engine.
 */
package com.norvator.games.allmighty.control;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.gameengine.android.core.models.GameObject;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.Settings;
import com.norvator.games.allmighty.dialogs.Tip;

import java.io.Serializable;

public class GameTips extends GameObject implements Serializable {
    private static final long serialVersionUID = 872835208966273917L;

    /**
     * The settings are loaded in the constructor and reloaded on each qualifying tick below, so a
     * change to the tips setting made during play is seen before the next tip is sent.
     */
    private Settings settings = new Settings();

    public GameTips()
    {
        settings.loadSettings();
    }

    @Override
    public void update() {
        try {
            // This checks the in-memory value, which only the reload below refreshes, so removal
            // happens on the first update after that value turns off.
            if(settings.isShowTips() == false) {
                //Remove ourselves from the game so we quit displaying game tips.
                Engine.instance.removeGameObject(this);
            }
            else
            {
                // The age bound of 600 matches the last tip, so settings are not reloaded after
                // that age. Ages between tip milestones still reload the settings but send
                // nothing.
                if(GameControl.instance.gameState.gameHasAged && GameControl.instance.gameState.gameAge <= 600 && settings.isShowTips()) {
                    settings.loadSettings();
                    // Checking again after the reload means that turning tips off takes effect at
                    // once. The next update then removes this object through the branch above.
                    if(settings.isShowTips()) {
                        // For example, with the default tick of 1000 ms, gameAge 10 is reached
                        // after roughly ten seconds, and the hammer tip text is sent once on that
                        // tick.
                        if (GameControl.instance.gameState.gameAge == 1) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.hammer);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.single_player_objective_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 10) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.hammer);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_hammer_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 20) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.hammer);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_townhall_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 30) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.tutorial_icon);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_tutorial_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 50) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.food);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_foodzero_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 100) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.finger);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_upgradehold_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 200) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.finger);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_upgradebenefit_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        } else if (GameControl.instance.gameState.gameAge == 600) {
                            Tip tip = new Tip();
                            tip.setImageId(R.drawable.health);
                            tip.setDescription(Engine.instance.context.getResources().getString(R.string.gamerenderer_tip_hospital_text));
                            Engine.instance.pumpMessageToUI(GameControl.UIMESSAGE_GAMETIP, tip);
                        }
                    }
                }
            }
        } catch(Exception ex) { ex.printStackTrace(); }
    }
}

/*
 * Counts game time in ticks: update advances gameAge once more than gameSpeed milliseconds have
 * passed since the last tick, and sets gameHasAged true for only that one update.
 */
package com.norvator.games.allmighty.control;

import com.norvator.gameengine.android.core.models.GameObject;

import java.io.Serializable;

public class GameState extends GameObject implements Serializable {
    private static final long serialVersionUID = 7409956077895344078L;
    private static final int DEFAULT_GAME_SPEED_DELAY = 1000;

    public long gameAge = 0;
    public boolean gameHasAged = false;
    public int gameSpeed = DEFAULT_GAME_SPEED_DELAY;
    private long lastGameTime = 0;

    public GameState()
    {
        lastGameTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        try {
            gameHasAged = false;

            // The comparison is strict: with gameSpeed 1000 and lastGameTime 5000, a tick fires
            // only at time 5001 or later, and at most once per call.
            if(System.currentTimeMillis() > lastGameTime + gameSpeed)
            {
                lastGameTime = System.currentTimeMillis();
                gameAge++;
                gameHasAged = true;
            }
        } catch(Exception ex) { ex.printStackTrace(); }
    }

    public void resetForNewGame() {
        lastGameTime = System.currentTimeMillis();
        gameAge = 0;
        gameHasAged = false;
    }
}

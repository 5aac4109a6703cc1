/*
 * Holds serializable game preferences: the difficulty level, flags for installed content packs,
 * the previous game, the player's team color, and the details of a multiplayer connection.
 */
package com.norvator.games.allmighty.control;

import java.io.Serializable;

public class GameSettings implements Serializable {
    private static final long serialVersionUID = 4324950280085526186L;

    public static final int EASY_DIFFICULTY = 0;
    public static final int MEDIUM_DIFFICULTY = 1;
    public static final int HARD_DIFFICULTY = 2;
    public static final int MULTIPLAYER_DIFFICULTY = 3;

    public static final int PLAYER_TEAM_RED = 0xFFFF0000;
    public static final int PLAYER_TEAM_BLUE = 0xFF0000FF;

    /**
     * Settings default to multiplayer difficulty and the blue team, even though the multiplayer
     * flag starts false.
     */
    public int difficultyLevel = MULTIPLAYER_DIFFICULTY;
    public boolean expansionPackInstalled = false;
    public boolean campaignPackInstalled = false;
    public String previousGame = null;
    public int playerTeamColor = PLAYER_TEAM_BLUE;
    public boolean multiplayer = false;
    public String remoteAddress = null;
    public boolean isConnectionInternet = false;
}

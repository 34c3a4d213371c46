package com.veltatro.utils;

/**
 * Leaderboards are reported unavailable, and submit and show do nothing.
 */
public class ScoreUtility {

    public static boolean isLeaderboardAvailable() {
        boolean quit = false;

        return quit;
    }

    public static void submitScore() {
    }

    public static void showLeaderboard(){
    }

    // ==========================================================
    // Private methods
    // ==========================================================

    private static native int getScore();

}

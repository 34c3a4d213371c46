/*
 * Leaderboard entry points: availability is always reported as false, and submitting a score or
 * showing the leaderboard does nothing.
 */
package com.veltatro.utils;

public class ScoreUtility {

    public static boolean isLeaderboardAvailable() {
        return false;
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

/*
 * Holds game-wide static counters: score and target simply add up, while combo starts at 1, goes
 * up by one in comboadd, and falls back to 1 in lost. init resets all three for a new game.
 */
package com.studio.game.core;

public class GameStat {
    public static int score = 0;
    public static int target = 0;
    private static int combo = 1;

    public static void init() {
        score = 0;
        target = 0;
        combo = 1;
    }

    public static int combo() {
        return combo;
    }

    public static void comboadd() {
        combo++;
    }

    public static void addScore(int points) {
        score += points;
    }

    public static void addTarget(int count) {
        target += count;
    }

    public static void lost(){
        combo = 1;
    }
}

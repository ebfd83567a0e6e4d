package com.my.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Stored progress per level: stars, best and last score, and the highest level passed.
 */
public class GameData {
	private static Preferences prefs;
	private static int levelCount;

	public static void initData(String prefsName, int count) {
		prefs = Gdx.app.getPreferences(prefsName);
		levelCount = count;
	}

	/** The index of the highest level passed, -1 before any. */
	public static int getLastOpenId() {
		return prefs.getInteger("last_open", -1);
	}

	/** Keeps the better star count, returns it, and counts the level as passed. */
	public static int setStar(int level, int stars) {
		int best = Math.max(getLevelStar(level), stars);
		prefs.putInteger("star" + level, best);
		prefs.putInteger("last_open", Math.max(getLastOpenId(), level));
		prefs.flush();
		return best;
	}

	public static void updateBest(int level, int score) {
		prefs.putInteger("best" + level, Math.max(prefs.getInteger("best" + level, 0), score));
		prefs.flush();
	}

	public static void setScore(int level, int score) {
		prefs.putInteger("score" + level, score);
		prefs.flush();
	}

	public static int getLevelStar(int level) {
		return prefs.getInteger("star" + level, 0);
	}

	public static int[] getStars() {
		int[] stars = new int[levelCount];
		for (int i = 0; i < levelCount; i++)
			stars[i] = getLevelStar(i);
		return stars;
	}

	public static int getSumStar() {
		int sum = 0;
		for (int i = 0; i < levelCount; i++)
			sum += getLevelStar(i);
		return sum;
	}

	public static int getSumBestScore() {
		int sum = 0;
		for (int i = 0; i < levelCount; i++)
			sum += prefs.getInteger("best" + i, 0);
		return sum;
	}
}

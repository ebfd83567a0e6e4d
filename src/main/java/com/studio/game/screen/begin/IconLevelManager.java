/*
 * Lazily created singleton that holds the level list parsed from a text file of "id,x,y[,+]"
 * lines, plus the raw coordinates that BeginScreen turns into the map path. initLevel must run
 * before the queries: it parses the file, opens every level up to GameData's last open id with its
 * saved stars, and restores the last selected level. curLevel, unlockLevel and lastLevel track the
 * selected level, the pending unlock and the progress marker.
 */
package com.studio.game.screen.begin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class IconLevelManager {
	private static IconLevelManager inst;
	private Array<IconLevel> levels = new Array<IconLevel>();
	private int curLevel = 0;
	private int unlockLevel = -1;
	private int lastLevel = 0;
	/**
	 * Package-private, so BeginScreen can read it directly. Filled in file order, one [x, y] pair
	 * for each level parsed.
	 */
	Vector<double[]> points = new Vector<double[]>();

	private IconLevelManager() {
	}

	public static IconLevelManager inst() {
		if (inst == null) {
			inst = new IconLevelManager();
		}
		return inst;
	}

	/**
	 * An out-of-range index falls back to 0. For example, the -1 that initLevel stores when no
	 * selection is saved yields the first level.
	 */
	public IconLevel getCurLevel() {
		if (curLevel >= levels.size || curLevel < 0) {
			curLevel = 0;
		}
		return levels.get(curLevel);
	}

	/**
	 * level is a 0-based index into levels. GameData.setStar returns the star count to keep, and
	 * that value goes into the IconLevel and is returned.
	 */
	public int updateLevel(int level, int star, int score) {
		GameData.updateBest(level, score);
		GameData.setScore(level, score);
		int maxStar = GameData.setStar(level, star);
		levels.get(level).setStars(maxStar);

		levels.get(level).setOpen(true);
		return maxStar;
	}

	public void play(int id) {
		setCurLevel(id);
		Settings.inst().setIntValue("select_level_last", curLevel);
	}

	/**
	 * Setting lastLevel to id - 1 makes getLastLevel return levels[id].
	 */
	public void unlock(int id) {
		unlockLevel = id;
		lastLevel = id - 1;
	}

	/**
	 * Returns the level just before the pending unlock and resets the marker to -1.
	 */
	public IconLevel clearUnlock() {
		int lev = unlockLevel - 1;
		unlockLevel = -1;
		return levels.get(lev);
	}

	public IconLevel getUnlcok() {
		return unlockLevel < 0 || unlockLevel >= levels.size ? null : levels.get(unlockLevel);
	}

	public void levelIsOk(int id) {
		if (id >= 0 && id < levels.size) {

		}
	}

	public boolean levelCanPlay(int nextLevel) {
		if (nextLevel < levels.size && nextLevel >= 0) {
			return levels.get(nextLevel).isOpen();
		} else {
			return false;
		}
	}

	public IconLevel getLastLevel() {
		// Clamped to the final entry once lastLevel + 1 reaches the list size.
		return lastLevel + 1 >= levels.size ? levels.get(levels.size - 1) : levels.get(lastLevel + 1);
	}

	private void setCurLevel(int curLevel) {
		this.curLevel = curLevel;
	}

	public Array<IconLevel> getLevels() {
		return levels;
	}

	public void setLevels(Array<IconLevel> levels) {
		this.levels = levels;
	}

	public void initLevel(String file) {
		FileHandle fileHandle = Gdx.files.internal(file);
		init(fileHandle);
		lastLevel = GameData.getLastOpenId();
		int[] data = GameData.getStars();
		int i;

		// Opens levels 0 through lastLevel inclusive, taking stars from GameData's array at the
		// same index.
		for (i = 0; i <= lastLevel; i++) {
			levels.get(i).setOpen(true);
			levels.get(i).setStars(data[i]);
		}

		curLevel = Settings.inst().getIntValue("select_level_last", -1);
	}

	public void updateLast() {
		lastLevel = GameData.getLastOpenId();
	}

	/**
	 * Lines with fewer than three comma fields are skipped, and a fourth field of "+" marks a key
	 * level. A number that fails to parse ends reading quietly, keeping the levels read so far but
	 * also skipping the line that opens level 0.
	 */
	private void init(FileHandle fileHandle) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fileHandle.read()), 64);

		try {
			String str;
			while ((str = reader.readLine()) != null) {
				String[] loadItem = str.substring(0).trim().split(",");
				if (loadItem != null) {
					if (loadItem.length >= 3) {
						IconLevel il = new IconLevel();
						il.setId(Integer.valueOf(loadItem[0]));
						il.setX(Float.valueOf(loadItem[1]));
						il.setY(Float.valueOf(loadItem[2]));
						double[] point = new double[2];
						point[0] = il.getX();
						point[1] = il.getY();
						points.add(point);
						if (loadItem.length >= 4 && loadItem[3].equals("+")) {
							il.setKey(true);
						}

						levels.add(il);
					}
					continue;
				}
				break;
			}
			levels.get(0).setOpen(true);

		} catch (Exception e) {
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Ids at or past the list size count as closed.
	 */
	public boolean isOpen(int clickid) {
		return clickid < levels.size ? levels.get(clickid).isOpen() : false;
	}

	public boolean isStarOk() {
		return false;
	}

}

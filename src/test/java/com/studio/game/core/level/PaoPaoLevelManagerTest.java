/*
 * Checks that the level manager loads every level map with valid ids and layout, computes the
 * expected moves for one map and keeps a map file's first row as board row 0, reading each level
 * through newMaxLevel inside gl.
 */
package com.studio.game.core.level;

import com.badlogic.gdx.Gdx;
import com.studio.game.GameTestBase;
import com.studio.game.GameConstant;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaoPaoLevelManagerTest extends GameTestBase {
	/**
	 * Every id the maps may hold; everyLevelLoads also requires each to appear in some level.
	 */
	private static final Set<Integer> IDS = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 11, 12, 13, 21, 22, 23, 24));

	/** Every map loads; the grid holds known ids, no wider than its row. */
	@Test
	public void everyLevelLoads() throws Throwable {
		Set<Integer> seen = new HashSet<>();
		gl(() -> {
			int rows = 0;
			for (int n = 0; n < GameConstant.SUM_LEVEL; n++) {
				PaoPaoLevel level = PaoPaoLevelManager.inst().newMaxLevel(n);
				int[][] map = level.getMap();
				assertEquals(10, level.getCOL());
				// Levels are visited in order, so each needs at least as many rows as the one
				// before.
				assertTrue("rows never shrink", map.length >= rows);
				rows = map.length;
				for (int r = 0; r < map.length; r++) {
					for (int c = 0; c < 10; c++) {
						int id = map[r][c];
						if (id == 0) {
							continue;
						}
						assertTrue("level " + n + " id " + id, IDS.contains(id));
						// e.g. a 12-row map may hold bubbles only in rows 0 to 6, and odd rows
						// only in columns 0 to 8.
						assertTrue("odd rows hold 9, 5 spare rows", (r % 2 == 0 || c < 9) && r < map.length - 5);
						seen.add(id);
					}
				}
			}
		});
		assertEquals(IDS, seen);
	}

	/** map52.tmx: 63 bubbles in 6 colours, 3 of them id 12, level over 40: 63 / 2.8 + 5 + 63 / 40 - 3 / 3. */
	@Test
	public void movesOfMap52() throws Throwable {
		// 63 / 2.8 counts as 22, 5 + 63 / 40 as 6 and 3 / 3 as 1.
		gl(() -> assertEquals(22 + 6 - 1, PaoPaoLevelManager.inst().newMaxLevel(52).getMoves()));
	}

	/** The file's first data row (the top in Tiled) becomes board row 0. */
	@Test
	public void topRowOfFileIsBoardRowZero() throws Throwable {
		gl(() -> {
			String tmx = Gdx.files.internal("data/lev/map3.tmx").readString();
			// The CSV data begins after the first csv"> marker; its first line split on commas is
			// the top row.
			String[] top = tmx.substring(tmx.indexOf("csv\">") + 5).trim().split("\\s*\n")[0].split(",");
			int[] expected = Arrays.stream(top).mapToInt(Integer::parseInt).toArray();
			assertArrayEquals(expected, PaoPaoLevelManager.inst().newMaxLevel(3).getMap()[0]);
		});
	}
}

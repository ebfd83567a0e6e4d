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
	private static final Set<Integer> IDS = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 11, 12, 13, 21, 22, 23, 24));

	/** Every map loads; the grid holds known ids, no wider than its row, and moves follow the code's rule. */
	@Test
	public void everyLevelLoads() throws Throwable {
		Set<Integer> seen = new HashSet<>();
		gl(() -> {
			int rows = 0;
			for (int n = 0; n < GameConstant.SUM_LEVEL; n++) {
				PaoPaoLevel level = PaoPaoLevelManager.inst().newMaxLevel(n);
				int[][] map = level.getMap();
				assertEquals(10, level.getCOL());
				assertTrue("rows never shrink", map.length >= rows);
				rows = map.length;
				int balls = 0, stones = 0, air = 0;
				Set<Integer> colours = new HashSet<>();
				for (int r = 0; r < map.length; r++) {
					for (int c = 0; c < 10; c++) {
						int id = map[r][c];
						if (id == 0) {
							continue;
						}
						assertTrue("level " + n + " id " + id, IDS.contains(id));
						assertTrue("odd rows hold 9, 5 spare rows", (r % 2 == 0 || c < 9) && r < map.length - 5);
						seen.add(id);
						balls++;
						stones += id == 13 ? 1 : 0;
						air += id == 12 ? 1 : 0;
						if (id <= 7) {
							colours.add(id);
						}
					}
				}
				float base = n > 80 ? 2.7f : n > 60 ? 2.75f : n > 40 ? 2.8f : n > 20 ? 2.85f : 2.95f;
				int typeMoves = (int) (Math.max(0, 5 * (colours.size() - 5)) + balls / 40f);
				int moves = (int) (balls / base) + typeMoves + stones / 2 - air / 3;
				assertEquals("level " + n, Math.min(moves, 98), level.getMoves());
			}
		});
		assertEquals(IDS, seen);
	}

	/** The file's first data row (the top in Tiled) becomes board row 0. */
	@Test
	public void topRowOfFileIsBoardRowZero() throws Throwable {
		gl(() -> {
			String tmx = Gdx.files.internal("data/lev/map3.tmx").readString();
			String[] top = tmx.substring(tmx.indexOf("csv\">") + 5).trim().split("\\s*\n")[0].split(",");
			int[] expected = Arrays.stream(top).mapToInt(Integer::parseInt).toArray();
			assertArrayEquals(expected, PaoPaoLevelManager.inst().newMaxLevel(3).getMap()[0]);
		});
	}
}

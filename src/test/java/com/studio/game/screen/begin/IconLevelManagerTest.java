package com.studio.game.screen.begin;

import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.GameData;
import com.studio.game.GameConstant;
import com.studio.game.GameTestBase;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IconLevelManagerTest extends GameTestBase {

	/**
	 * lev.cfg gives one icon per level, numbered by line, inside the 480 x 3160 map; stored stars
	 * are applied when the levels are read.
	 */
	@Test
	public void levelFileParses() throws Throwable {
		Array<IconLevel> levels = onGl(() -> {
			GameData.setStar(1, 3);
			reread();
			return IconLevelManager.inst().getLevels();
		});
		assertEquals(GameConstant.SUM_LEVEL, levels.size);
		for (int i = 0; i < levels.size; i++) {
			IconLevel level = levels.get(i);
			assertEquals(i, level.getId());
			assertTrue(level.getX() >= 0 && level.getX() + 62 <= 480);
			assertTrue(level.getY() >= 0 && level.getY() + 57 <= 3160);
		}
		assertEquals(3, levels.get(1).getStars());
		assertTrue(levels.get(1).isOpen());
		assertFalse(levels.get(GameConstant.SUM_LEVEL - 1).isOpen());
	}
}

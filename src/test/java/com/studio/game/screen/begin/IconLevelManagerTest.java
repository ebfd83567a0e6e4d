package com.studio.game.screen.begin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.GameData;
import com.studio.game.GameConstant;
import com.studio.game.core.level.GdxTestApp;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IconLevelManagerTest {

	/**
	 * lev.cfg gives one icon per level, numbered by line, inside the 480 x 3160 map; stored stars
	 * are applied. The singleton appends on every initLevel, so this runs on a fresh one and then
	 * puts back the one other tests may hold.
	 */
	@Test
	public void levelFileParses() throws Throwable {
		Field inst = IconLevelManager.class.getDeclaredField("inst");
		inst.setAccessible(true);
		Object before = inst.get(null);
		inst.set(null, null);
		Array<IconLevel> levels;
		try {
			GdxTestApp.run(() -> {
				Gdx.app.getPreferences("game_data_test").clear();
				GameData.initData("game_data_test", GameConstant.SUM_LEVEL);
				GameData.setStar(0, 2);
				GameData.setStar(1, 3);
				IconLevelManager.inst().initLevel("data/lev/lev.cfg");
			});
			levels = IconLevelManager.inst().getLevels();
		} finally {
			inst.set(null, before);
		}
		assertEquals(GameConstant.SUM_LEVEL, levels.size);
		for (int i = 0; i < levels.size; i++) {
			IconLevel level = levels.get(i);
			assertEquals(i, level.getId());
			assertTrue(level.getArg1() >= 0 && level.getArg1() + 62 <= 480);
			assertTrue(level.getArg2() >= 0 && level.getArg2() + 57 <= 3160);
		}
		assertEquals(2, levels.get(0).getStars());
		assertEquals(3, levels.get(1).getStars());
		assertTrue(levels.get(1).isOpen());
		assertFalse(levels.get(GameConstant.SUM_LEVEL - 1).isOpen());
	}
}

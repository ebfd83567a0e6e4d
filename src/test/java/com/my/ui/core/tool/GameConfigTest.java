/*
 * Loads the game config file inside gl(...) and checks its ranges. The vertical line keys must be
 * non-decreasing in the order listed, SPEED must be positive, and each price, count or mode key
 * must be non-negative. A key that the file does not hold must throw IllegalArgumentException.
 */
package com.my.ui.core.tool;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.my.ui.core.tool.ui.GameEx;
import com.studio.game.GameTestBase;

public class GameConfigTest extends GameTestBase {
	@Test
	public void configFileHoldsEveryKeyInTheNeededOrder() throws Throwable {
		gl(() -> {
			GameConfig c = new GameConfig(GameEx.CONFIG_FILE);
			String[] line = { "SHOOT_Y", "FIRE_POS_Y", "MIN_LINE", "STANDARD_LINE", "MAX_LINE", "MAX_MAX_LINE", "DEAD_Y" };
			// Starting at 1 compares each key with the one before it, so equal neighbours pass.
			// For example, SHOOT_Y must not exceed FIRE_POS_Y.
			for (int i = 1; i < line.length; i++)
				assertTrue(line[i], c.getFloatVal(line[i - 1]) <= c.getFloatVal(line[i]));
			assertTrue(c.getFloatVal("SPEED") > 0);
			for (String key : new String[] { "liveGold", "openLevel", "aimGold", "add5Gold", "colorGold", "fireGold",
					"gcolorGold", "gfireGold", "gaimGold", "gadd5Gold", "addMoves", "addMoves9", "playOnGold",
					"skipLevelGold", "day1", "day7", "showBoost", "mode", "levelId" })
				assertTrue(key, c.getIntVal(key) >= 0);
		});
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownKeyIsAnError() throws Throwable {
		gl(() -> new GameConfig(GameEx.CONFIG_FILE).getIntVal("nope"));
	}
}

/*
 * Drives the stored state through its public calls inside gl(...). Where a stored file is read
 * back, it checks that the value was written as a key/value entry element.
 */
package com.my.ui.core.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.studio.game.GameTestBase;

/** Settings, GameData and HeartManager, stored in Preferences. */
public class StoreTest extends GameTestBase {
	@Test
	public void gameDataKeepsBestStarsAndHighestPassedLevel() throws Throwable {
		gl(() -> {
			GameData.initData("test_gamedata", 5);
			// Before any star is set, no level counts as passed and getLastOpenId reports -1.
			assertEquals(-1, GameData.getLastOpenId());
			GameData.setStar(2, 2);
			// A lower count does not replace the 2 already stored, and setStar returns the kept
			// value.
			assertEquals(2, GameData.setStar(2, 1));
			GameData.setStar(0, 3);
			GameData.updateBest(0, 900);
			GameData.updateBest(0, 500);
			// 2 stars on level 2 and 3 on level 0 give a highest passed id of 2 and a star sum of
			// 5. The later, lower score 500 leaves the best score at 900.
			assertEquals(2, GameData.getLastOpenId());
			assertEquals(5, GameData.getSumStar());
			assertEquals(900, GameData.getSumBestScore());
			assertTrue(stored("test_gamedata").readString().contains("<entry key=\"star2\">2</entry>"));
		});
	}

	@Test
	public void reservedJewelsArePaidBySettle() throws Throwable {
		gl(() -> {
			Settings s = Settings.inst();
			s.addJewel(10);
			int jewel = s.getSumJewel();
			// Locking jewel - 2 succeeds, and 3 more would exceed what is left, so that lock
			// fails. The negative lock gives back jewel - 5, which leaves 3 reserved, and settle
			// takes those 3 off the total.
			assertTrue(s.lockJewel(jewel - 2));
			assertFalse(s.lockJewel(3));
			assertTrue(s.lockJewel(-(jewel - 5)));
			assertTrue(s.settle());
			assertEquals(jewel - 3, s.getSumJewel());
			assertTrue(stored(Settings.PREFS).readString().contains("<entry key=\"jewel\">" + (jewel - 3) + "</entry>"));
		});
	}

	@Test
	public void heartsComeBackOverPlayTime() throws Throwable {
		gl(() -> {
			HeartManager h = HeartManager.inst();
			// subHeart returns false once no heart is left, so this loop empties them.
			while (h.subHeart())
				;
			// One second short of a refill leaves 0 hearts and a 0:01 countdown. The last second
			// adds one heart, and ten more refill periods fill up to MAX.
			h.update(HeartManager.REFILL_SECONDS - 1);
			assertEquals(0, h.getHeart());
			assertEquals("0:01", h.getText().toString());
			h.update(1);
			assertEquals(1, h.getHeart());
			h.update(HeartManager.REFILL_SECONDS * 10);
			assertEquals(HeartManager.MAX, h.getHeart());
		});
	}
}

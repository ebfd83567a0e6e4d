/*
 * Each test opens a level with playLevel, lays out a board with playBoard, then presses named
 * actors in the screen's XML layouts through tap and checks the results. The checks cover the
 * shooter's items and moves, gold, jewels, hearts, stars, the game state and which panel is
 * visible. Reads and assertions run inside gl lambdas. Values a lambda records for later
 * comparison go into one- or two-element arrays, because a lambda can only capture effectively
 * final locals. After each click, tap waits 30 frames so the click's effects are in place before
 * the next check.
 */
package com.studio.game.screen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.studio.game.core.GameState;
import com.studio.game.GameTestBase;
import com.studio.game.core.GameStat;

/** The game screen's controls and panels: swap, boosters, out of moves, pass, pause, tutorial. */
public class GameScreenTest extends GameTestBase {
	/**
	 * Ten values alternating 2 and 3, handed to playBoard; TWOS is the uniform row used by the
	 * test that expects the pass panel after one shot.
	 */
	static final int[] MIXED = {2, 3, 2, 3, 2, 3, 2, 3, 2, 3};
	static final int[] TWOS = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2};

	/**
	 * The layout is looked up on whichever screen is current at call time, so the result follows
	 * screen changes made by earlier taps.
	 */
	static XmlMiniUiLayout xml(String name) {
		return screen().getXml(name);
	}

	/**
	 * The click runs inside gl, and the 30 frames after it let panels open or close before the
	 * caller asserts; checking at once could still see the old state.
	 */
	static void tap(final String layout, final String actor) throws Throwable {
		gl(() -> click(xml(layout).findActor(actor)));
		frames(30);
	}

	@Test
	public void theNextBubbleCanBeSwapped() throws Throwable {
		playLevel(5);
		playBoard(10, MIXED);
		// Holds the waiting and the new item as they are before the swap, so identity can be
		// compared after the tap.
		final Object[] items = new Object[2];
		gl(() -> {
			items[0] = engine().shooter.getWaitShootItem();
			items[1] = engine().shooter.getNewShootItem();
		});
		tap("game", "change");
		gl(() -> {
			assertSame(items[1], engine().shooter.getWaitShootItem());
			assertSame(items[0], engine().shooter.getNewShootItem());
		});
	}

	@Test
	public void inGameBoostersAreBoughtWithGoldOrRefused() throws Throwable {
		playLevel(5);
		gl(() -> GameData.setStar(25, 1)); // far enough for every booster to be unlocked
		playBoard(10, MIXED);
		// One slot, so the move count read inside the lambda survives it for the later sum.
		final int moves[] = new int[1];
		gl(() -> {
			setGold(1000);
			moves[0] = engine().shooter.getMoves();
		});
		tap("game", "aim");
		// Tapping aim pauses the game and opens slotbuy on group 2; lineSlot later opens it on
		// group 1.
		gl(() -> assertTrue(in(GameState.GAME_PAUSE) && xml("slotbuy").isVisible() && xml("slotbuy").getGroupId() == 2));
		tap("slotbuy", "buyAim");
		// The purchase hides aim and reveals add5, which the next steps buy.
		gl(() -> assertTrue(!xml("game").findActor("aim").isVisible() && xml("game").findActor("add5").isVisible()));
		tap("game", "add5");
		tap("slotbuy", "buyAdd5");
		// The extra 120 frames give the added moves time to land before they are counted.
		frames(120);
		// Expected moves are the earlier count plus the configured addMoves; with 10 moves and
		// addMoves of 5 the shooter should report 15.
		gl(() -> assertEquals(moves[0] + ZGdx.Res.CONFIG.getIntVal("addMoves"), engine().shooter.getMoves()));
		tap("game", "fireSlot");
		tap("slotbuy", "buyFire");
		// The first fireSlot tap opened the buy panel; this second tap uses the bought booster,
		// after which isPaoPao(23) must hold.
		tap("game", "fireSlot");
		gl(() -> assertTrue(engine().shooter.isPaoPao(23)));
		tap("game", "bomb");
		gl(() -> assertTrue(engine().shooter.isPaoPao(24) && !xml("game").findActor("bomb").isVisible()));
		// With no gold the next purchase is refused and the moregold panel opens instead.
		gl(() -> setGold(0));
		tap("game", "lineSlot");
		gl(() -> assertTrue(xml("slotbuy").getGroupId() == 1));
		tap("slotbuy", "buyColor");
		gl(() -> {
			assertTrue(xml("moregold").isVisible());
			assertEquals("0", xml("game").getLabel("colorLabel").getText().toString());
			// After moregold is hidden, the purchase is retried with a direct click in the same
			// lambda, so the label and the gold cost are checked without waiting frames.
			screen().hideTopXml();
			setGold(1000);
			click(xml("slotbuy").findActor("buyColor"));
			assertEquals("1", xml("game").getLabel("colorLabel").getText().toString());
			// 1000 starting gold minus the configured gcolorGold price, e.g. 900 for a price of
			// 100.
			assertEquals(1000 - ZGdx.Res.CONFIG.getIntVal("gcolorGold"), Settings.inst().getSumGold());
			assertTrue(in(GameState.GAME_RUN));
		});
		tap("game", "lineSlot");
		gl(() -> assertTrue(engine().shooter.isPaoPao(22)));
	}

	@Test
	public void runningOutOfMovesOpensTheOutPanel() throws Throwable {
		playLevel(5);
		playBoard(1, MIXED);
		// With playBoard given 1, a single shot is expected to end the moves and bring up the out
		// panel.
		shoot(240, 80);
		waitFor("the out panel", () -> xml("out").isVisible());
		gl(() -> setGold(0));
		tap("out", "playOn");
		gl(() -> {
			assertTrue(xml("moregold").isVisible());
			screen().hideTopXml();
			setGold(1000);
		});
		tap("out", "playOn");
		frames(120);
		// After play-on the move count must be exactly 9, a fixed number rather than one read from
		// the config.
		gl(() -> assertTrue(engine().shooter.getMoves() == 9 && in(GameState.GAME_RUN) && !xml("out").isVisible()));
		// closing it loses the level
		playBoard(1, MIXED);
		shoot(240, 80);
		waitFor("the out panel", () -> xml("out").isVisible());
		tap("out", "close");
		waitFor("the game over panel", () -> in(GameState.GAME_OVER));
		// skipping passes it with 3 stars and goes to the map
		playBoard(1, MIXED);
		shoot(240, 80);
		waitFor("the out panel", () -> xml("out").isVisible());
		// The menu count is taken before the skip, which must raise it by exactly one.
		final int menus = game().menus;
		gl(() -> setGold(1000));
		tap("out", "skip");
		gl(() -> {
			assertEquals(menus + 1, game().menus);
			assertEquals(3, GameData.getLevelStar(5));
			assertEquals(1000 - ZGdx.Res.CONFIG.getIntVal("skipLevelGold"), Settings.inst().getSumGold());
		});
	}

	@Test
	public void clearingTheBoardOpensThePassPanelAndNextRetryMenuGoWhereTheySay() throws Throwable {
		playLevel(5);
		// Jewels in the first slot and hearts in the second, refreshed at the start of each loop
		// pass.
		final int[] before = new int[2];
		// The same level is cleared three times, once for each pass-panel button, and the checks
		// after the tap depend on which button was pressed.
		for (String button : new String[] {"next", "retry", "menu"}) {
			playBoard(5, TWOS);
			gl(() -> {
				// The shooter's item is replaced with 21 before the shot, the setup under which
				// the test expects the board to clear.
				engine().shooter.replacePaoPao(21);
				before[0] = Settings.inst().getSumJewel();
				before[1] = HeartManager.inst().getHeart();
			});
			shoot(240, 80);
			waitFor("the pass panel", () -> xml("pass").isVisible());
			gl(() -> {
				int stars = ((ThreeStarTable) xml("pass").getTable("stars")).getStar();
				// The gem reward is ten per star on the game screen's star table; 3 stars give 30,
				// shown in gemRewardLable and added to the jewels.
				int won = ((ThreeStarTable) xml("game").getTable("stars")).getStar() * 10;
				assertEquals(stars, GameData.getLevelStar(5));
				// The score is printed with grouping separators, so a score of 12345 reads SCORE:
				// 12,345 under an English default locale.
				assertEquals(String.format("SCORE: %,d", GameStat.score), xml("pass").getLabel("scoreLabel").getText().toString());
				assertEquals(String.valueOf(won), xml("pass").getLabel("gemRewardLable").getText().toString());
				assertEquals(before[0] + won, Settings.inst().getSumJewel());
				// The pass panel shows 6 after level 5 was played.
				assertEquals(6, xml("pass").getActorFont("level").getNumber());
			});
			final int menus = game().menus;
			tap("pass", button);
			frames(60);
			gl(() -> {
				if (button.equals("next")) {
					assertEquals(6, ZGdx.Res.STAGE_LOAD.getLevelIndex());
					assertEquals(menus + 1, game().menus);
				} else if (button.equals("retry")) {
					assertEquals(before[1] + 1 - 1, HeartManager.inst().getHeart()); // +1 for the pass, -1 for the retry
				} else {
					assertEquals(menus + 1, game().menus);
				}
			});
			// Only retry restarts the level, so the loop waits for GAME_RUN before the next pass
			// lays out a new board.
			if (button.equals("retry"))
				waitFor("the restart", () -> in(GameState.GAME_RUN));
		}
	}

	@Test
	public void thePausePanelPausesTogglesSoundAndMusicAndResumesRestartsOrLeaves() throws Throwable {
		playLevel(5);
		playBoard(10, MIXED);
		tap("game", "pause");
		gl(() -> assertTrue(in(GameState.GAME_PAUSE) && xml("pause").isVisible()));
		tap("pause", "sound");
		tap("pause", "music");
		// Each button is tapped once and both must end off, so sound and music are expected to be
		// on when the test starts.
		gl(() -> assertTrue(!Settings.inst().isSoundOn() && !Settings.inst().isMusicOn()));
		tap("pause", "resume");
		gl(() -> assertTrue(in(GameState.GAME_RUN) && !xml("pause").isVisible()));
		tap("game", "pause");
		// Hearts are read before retry, which must cost exactly one.
		final int hearts = HeartManager.inst().getHeart();
		tap("pause", "retry");
		waitFor("the restart", () -> in(GameState.GAME_RUN));
		assertEquals(hearts - 1, HeartManager.inst().getHeart());
		tap("game", "pause");
		final int menus = game().menus;
		tap("pause", "menu");
		gl(() -> assertEquals(menus + 1, game().menus));
	}

	@Test
	public void theTutorialShowsOnTheFirstTwoLevels() throws Throwable {
		playLevel(0);
		// 40 frames let the first tutorial appear before it is checked.
		frames(40);
		gl(() -> assertTrue(in(GameState.GAME_TUTORIAL1) && xml("tutorial").isVisible() && xml("tutorial").getGroupId() == 1));
		// On the first level a shot closes the tutorial; on the second the change button does.
		shoot(240, 80);
		gl(() -> assertTrue(in(GameState.GAME_RUN) && !xml("tutorial").isVisible()));
		playLevel(1);
		gl(() -> assertTrue(in(GameState.GAME_TUTORIAL2) && xml("tutorial").isVisible() && xml("tutorial").getGroupId() == 2));
		tap("game", "change");
		gl(() -> assertTrue(in(GameState.GAME_RUN) && !xml("tutorial").isVisible()));
	}
}

/*
 * Runs the level map screen in name order: start marks level 1 passed with 2 stars, unlocks level
 * 2, sets 60 as the last played level and shows a fresh BeginScreen linked back to the main menu.
 * The tests then check the icons, drag scrolling, the boost panel, a star-locked level, Play and
 * Back. They share the map and the stored jewels, gold and hearts, so each sets the amounts it
 * needs and closes its overlays. icon finds a level's icon among the level table's children by id,
 * and tap scrolls that icon to the centre before clicking it.
 */
package com.studio.game.screen.begin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.my.ui.core.tool.ui.ScrollTable;
import com.studio.game.GameConstant;
import com.studio.game.GameTestBase;
import com.studio.game.screen.boost.BoostXml;
import com.studio.game.screen.game.GameScreen;

/** The level map: its icons, scrolling, the boost panel, locked levels, Play and Back. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMapTest extends GameTestBase {
	/**
	 * Replaced in g by the screen showMap returns.
	 */
	static BeginScreen map;

	@BeforeClass
	public static void start() throws Exception {
		showMap();
		// level 1 passed with 2 stars, as GameScreen.OnPassNext leaves it: back on the map, level 2 opens
		map = onGl(() -> {
			IconLevelManager.inst().updateLevel(0, 2, 1200);
			IconLevelManager.inst().unlock(1);
			IconLevelManager.inst().play(60);
			BeginScreen begin = new BeginScreen(ZGdx.Res.MENU);
			// Takes the prev of the screen showMap left, so Back still leads to the main menu.
			begin.prev = ((BeginScreen) game().getScreen()).prev;
			game().setScreen(begin);
			return begin;
		});
	}

	static MapStarItemTable icon(int i) {
		for (Actor a : map.getXml("map").getTable("levTable").getChildren()) {
			if (a instanceof MapStarItemTable && ((MapStarItemTable) a).getId() == i) {
				return (MapStarItemTable) a;
			}
		}
		// Null when no icon has id i.
		return null;
	}

	/** Scrolls icon i into view and taps it. */
	static void tap(int i) {
		// 3160 is the full height of the map.
		ScrollTable.moveCenter(map.getXml("map").getTable("map"), icon(i).getY(), map.getCamera().viewportHeight, 3160);
		click(icon(i));
	}

	@Test
	public void a_mapShowsEveryLevelWithItsStarsOpensTheNextAndCentresOnTheCurrent() throws Exception {
		// The boost panel for level 2 appears by itself, so the test waits for it.
		waitFor("level 2 opening with its boost panel", () -> map.getXml("boost").isVisible());
		onGl(() -> {
			int icons = 0;
			for (Actor a : map.getXml("map").getTable("levTable").getChildren()) {
				icons += a instanceof MapStarItemTable ? 1 : 0;
			}
			assertEquals(IconLevelManager.inst().getLevels().size, icons);
			// Indexes 0 and 1 are open and show their back image; index 2, not unlocked, shows its
			// cover instead.
			assertTrue(icon(0).getBack().isVisible() && icon(1).getBack().isVisible());
			assertEquals(2, icon(0).getThreeStarTable().getStar());
			assertTrue(icon(2).getCover().isVisible() && !icon(2).getBack().isVisible());
			// The first level of LEV_GROUP carries a lock actor.
			assertTrue(icon(GameConstant.LEV_GROUP[0]).getLock() != null);
			// Index 1 shows as level 2: panels show index + 1.
			assertEquals(2, map.getXml("boost").getActorFont("level").getNumber());
			// the map was centred on the last selected level (60) when it was built
			assertEquals(map.getCamera().viewportHeight / 2, icon(60).localToStageCoordinates(new Vector2()).y, 1);
			map.hideTopXml();
			return null;
		});
	}

	@Test
	public void b_dragScrollsTheMapWithTheFinger() throws Exception {
		onGl(() -> {
			Stage stage = map.getStage();
			Table input = map.getXml("map").getTable("input");
			Table table = map.getXml("map").getTable("map");
			table.setY(-1000);
			float x = 0;
			// Steps x by 5 along y = 400 until the hit is the input table itself, so the drag
			// starts on the input area rather than on an icon.
			while (stage.hit(x, 400, true) != input) {
				x += 5;
			}
			Vector2 from = stage.stageToScreenCoordinates(new Vector2(x, 400));
			Vector2 to = stage.stageToScreenCoordinates(new Vector2(x, 500));
			stage.touchDown((int) from.x, (int) from.y, 0, 0);
			stage.touchDragged((int) to.x, (int) to.y, 0);
			stage.touchUp((int) to.x, (int) to.y, 0, 0);
			// A 100-pixel drag upward moves the map from -1000 to -900, within 2.
			assertEquals(-900, table.getY(), 2);
			return null;
		});
	}

	@Test
	public void c_tappingAnOpenLevelShowsItsBoostPanelWithLevelAndStars() throws Exception {
		onGl(() -> {
			GameScreen.CHARM_AIM_MAGIC = false;
			tap(0);
			XmlMiniUiLayout boost = map.getXml("boost");
			assertTrue(boost.isVisible());
			assertEquals(1, boost.getActorFont("level").getNumber());
			assertEquals(2, ((ThreeStarTable) boost.getTable("stars")).getStar());
			return null;
		});
	}

	@Test
	public void d_boostSlotsReserveJewelsAndUnlockByLevel() throws Exception {
		onGl(() -> {
			XmlMiniUiLayout boost = map.getXml("boost");
			// Sets jewels to exactly 15 by adding the difference.
			Settings.inst().addJewel(15 - Settings.inst().getSumJewel());
			click(boost.getImageButton("aimSlot"));
			assertTrue(GameScreen.GEM_AIM_MAGIC);
			// 10 of the 15 jewels are reserved
			assertFalse(Settings.inst().lockJewel(6));
			// level 11 opens the add slot, level 21 the fire slot: both locked here
			assertTrue(boost.getImageButton("addSlot").isDisabled());
			assertFalse(boost.getLabel("slot3Lable").isVisible());
			// A second click releases the reservation, so all 15 can be locked; the next line
			// gives them back.
			click(boost.getImageButton("aimSlot"));
			assertTrue(Settings.inst().lockJewel(15));
			Settings.inst().lockJewel(-15);
			map.hideTopXml();
			return null;
		});
	}

	@Test
	public void e_aLevelLockedByStarsOpensWithGoldOnlyWhenThereIsEnough() throws Exception {
		onGl(() -> {
			int lev = GameConstant.LEV_GROUP[0];
			// Opened both in the manager and on its icon, so the tap reaches the star lock.
			IconLevelManager.inst().getLevels().get(lev).setOpen(true);
			icon(lev).setOpen(true, 0);
			// 100 gold, too little to open the level.
			Settings.inst().addGold(100 - Settings.inst().getSumGold());
			tap(lev);
			assertTrue(map.getXml("lock").isVisible());
			assertEquals(String.valueOf(GameConstant.LEV_GROUP_STAR[0]), map.getXml("lock").getLabel("needLabel").getText().toString());
			click(map.getXml("lock").getImageButton("open"));
			// With too little gold the level stays locked and the more-gold panel opens.
			assertTrue(icon(lev).isLocked() && map.getXml("moregold").isVisible());
			map.hideTopXml();
			// 100 + 900 = 1000 gold; the check below expects the openLevel price taken from it.
			Settings.inst().addGold(900);
			click(map.getXml("lock").getImageButton("open"));
			assertFalse(icon(lev).isLocked() || map.getXml("lock").isVisible());
			assertEquals(1000 - ZGdx.Res.CONFIG.getIntVal("openLevel"), Settings.inst().getSumGold());
			// The opening is stored under LEV1_OPEN plus the level index.
			assertTrue(Settings.inst().getBooleanValue(GameConstant.LEV1_OPEN + lev, false));
			return null;
		});
	}

	@Test
	public void f_playUsesAHeartAndLoadsThatLevel() throws Exception {
		final int hearts = onGl(() -> {
			tap(0);
			int before = HeartManager.inst().getHeart();
			click(map.getXml("boost").getImageButton("play"));
			return before - HeartManager.inst().getHeart();
		});
		assertEquals(1, hearts);
		waitFor("the game", () -> game().getScreen() instanceof GameScreen);
		// Both the stage loader and the current level point at index 0.
		assertEquals(0, onGl(() -> ZGdx.Res.STAGE_LOAD.getLevelIndex()).intValue());
		assertEquals(0, IconLevelManager.inst().getCurLevel().getId());
		// Play on the game's own boost panel (before a replay) records the level being played,
		// not the one last tapped on the map
		onGl(() -> {
			GameScreen screen = (GameScreen) game().getScreen();
			// clickid points at another level, so the check below shows the game's Play ignores
			// it.
			BoostXml.clickid = 7;
			screen.showBoost();
			click(screen.getXml("boost").getImageButton("play"));
			assertEquals(0, IconLevelManager.inst().getCurLevel().getId());
			return null;
		});
		// Hearts given back for the following tests.
		HeartManager.inst().addHeart(2);
	}

	@Test
	public void g_backReturnsToTheMainMenu() throws Exception {
		// A fresh map whose prev is the main menu Back must return to.
		map = showMap();
		onGl(() -> {
			click(map.getXml("map").getImageButton("back"));
			return null;
		});
		waitFor("the main menu", () -> game().getScreen() == map.prev);
	}
}

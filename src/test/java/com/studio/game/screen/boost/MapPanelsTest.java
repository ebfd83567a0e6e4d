/*
 * Tests the map screen's overlay panels with the platform replaced by a DesktopResolver subclass
 * that counts rating requests and records each billing item before passing it on. tapShows clicks
 * a button and reports whether the named overlay is visible and last among the stage's actors,
 * meaning drawn on top. The tests share one map screen and the stored gold, jewels and hearts, so
 * each sets its amounts first and at the end closes its overlays and refills any hearts it used.
 */
package com.studio.game.screen.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.bill.BillItem;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.studio.game.GameTestBase;
import com.studio.game.desktop.DesktopResolver;
import com.studio.game.screen.begin.BeginScreen;
import com.studio.game.screen.begin.IconLevelManager;
import com.studio.game.screen.game.GameScreen;

/** The map's panels: top bar, shops through billing, charms, rating, and the platform hooks. */
public class MapPanelsTest extends GameTestBase {
	/**
	 * Items handed to onBuyItem, in order; the billing test expects three.
	 */
	static final List<BillItem> bought = new ArrayList<BillItem>();
	static int rated;
	static BeginScreen map;

	@BeforeClass
	public static void start() throws Exception {
		map = showMap();
		// Installed after showMap, so only calls from the tests are counted.
		ZGdx.PLATFORM_IMPL = new DesktopResolver() {
			@Override
			public void showRate() {
				rated++;
			}

			@Override
			public boolean onBuyItem(BillItem item) {
				bought.add(item);
				// Still calls the desktop behaviour, whose answer makes the ooop panel appear.
				return super.onBuyItem(item);
			}
		};
	}

	static XmlMiniUiLayout xml(String name) {
		return map.getXml(name);
	}

	/** Taps the button and answers which overlay is on top then. */
	static boolean tapShows(Actor button, String overlay) {
		click(button);
		// On top means the overlay's z index equals the last index among the stage's actors.
		return xml(overlay).isVisible() && xml(overlay).getZIndex() == map.getStage().getActors().size - 1;
	}

	@Test
	public void topBarShowsHeartsWithRefillTimeGoldAndGems() throws Exception {
		onGl(() -> {
			// One heart removed so the refill time shows as minutes and seconds.
			HeartManager.inst().subHeart();
			Settings.inst().addGold(1234 - Settings.inst().getSumGold());
			Settings.inst().addJewel(56 - Settings.inst().getSumJewel());
			return null;
		});
		XmlMiniUiLayout top = onGl(() -> xml("top"));
		// The counters roll toward the totals over frames, so the test waits for the final text.
		waitFor("the counters rolling to the totals", () -> top.getLabel("gold").getText().toString().equals("1234")
				&& top.getLabel("gems").getText().toString().equals("56"));
		onGl(() -> {
			assertEquals(String.valueOf(HeartManager.inst().getHeart()), top.getLabel("heart").getText().toString());
			// e.g. 12:05.
			assertTrue(top.getLabel("time").getText().toString().matches("\\d+:\\d\\d"));
			HeartManager.inst().addHeart(1);
			return null;
		});
		// Refilling the heart turns the time label into FULL.
		waitFor("a full heart bar", () -> top.getLabel("time").getText().toString().equals("FULL"));
	}

	@Test
	public void gemGoldMoreGoldAndHeartPanelsGoThroughBillingWhichAnswersUnpaid() throws Exception {
		onGl(() -> {
			XmlMiniUiLayout top = xml("top");
			assertTrue(tapShows(top.getImageButton("addGems"), "gem"));
			assertTrue(tapShows(xml("gem").getImageButton("pack1"), "ooop"));
			click(xml("ooop").getImageButton("ok"));
			click(xml("gem").getImageButton("close"));
			assertTrue(tapShows(top.getImageButton("addGold"), "gold"));
			assertTrue(tapShows(xml("gold").getImageButton("pack3"), "ooop"));
			click(xml("ooop").getImageButton("ok"));
			click(xml("gold").getImageButton("close"));
			// a heart costs more gold than there is: the more-gold panel, then billing
			HeartManager.inst().subHeart();
			// Gold set to zero by adding its negative.
			Settings.inst().addGold(-Settings.inst().getSumGold());
			assertTrue(tapShows(top.getImageButton("addHeart"), "live"));
			assertTrue(tapShows(xml("live").getImageButton("buy"), "moregold"));
			assertTrue(tapShows(xml("moregold").getImageButton("gold1450"), "ooop"));
			// Closes overlays until the map layout is top again.
			while (!map.isTopXml()) {
				map.hideTopXml();
			}
			HeartManager.inst().addHeart(1);
			return null;
		});
		// Three purchases: the 2000 jewel pack, the 8000 gold pack and the 1450 gold offer.
		assertEquals(3, bought.size());
		assertEquals(BillItem.BillType.JEWEL, bought.get(0).getType());
		assertEquals(2000, bought.get(0).getNumber());
		assertEquals(8000, bought.get(1).getNumber());
		assertEquals(1450, bought.get(2).getNumber());
	}

	@Test
	public void charmAndBuyPanelsBuyCharmsWithGold() throws Exception {
		onGl(() -> {
			Settings.inst().setBooleanValue("charm_aim", false);
			GameScreen.CHARM_AIM_MAGIC = false;
			// 100 gold is too little for the aim charm, so buy first leads to the more-gold panel.
			Settings.inst().addGold(100 - Settings.inst().getSumGold());
			assertTrue(tapShows(xml("map").getImageButton("charm"), "charm"));
			assertTrue(tapShows(xml("charm").getImageButton("aim"), "buy"));
			assertTrue(tapShows(xml("buy").getImageButton("buy"), "moregold"));
			assertFalse(GameScreen.CHARM_AIM_MAGIC);
			map.hideTopXml();
			// 100 + aimGold is enough for the charm.
			Settings.inst().addGold(ZGdx.Res.CONFIG.getIntVal("aimGold"));
			click(xml("buy").getImageButton("buy"));
			assertTrue(xml("charm").isVisible() && !xml("buy").isVisible());
			assertTrue(GameScreen.CHARM_AIM_MAGIC && Settings.inst().getBooleanValue("charm_aim", false));
			assertTrue(xml("charm").getImageButton("aim").isChecked() && xml("charm").getImageButton("aim").isDisabled());
			// the price is reserved, and paid when the next level starts
			assertTrue(Settings.inst().settle());
			// Settling pays the reserved aimGold, leaving the 100 there before.
			assertEquals(100, Settings.inst().getSumGold());
			click(xml("charm").getImageButton("close"));
			Settings.inst().setBooleanValue("charm_aim", false);
			GameScreen.CHARM_AIM_MAGIC = false;
			return null;
		});
	}

	@Test
	public void rateIsAskedOnceReachesThePlatformAndIsNotAskedAgain() throws Exception {
		onGl(() -> {
			// Index 14 is opened and selected, and Play on its panel asks for a rating first
			// without using a heart.
			IconLevelManager.inst().getLevels().get(14).setOpen(true);
			BeginScreen.clickid = 14;
			map.showBoost();
			int hearts = HeartManager.inst().getHeart();
			assertTrue(tapShows(xml("boost").getImageButton("play"), "rate"));
			assertEquals(hearts, HeartManager.inst().getHeart());
			click(xml("rate").getImageButton("rate"));
			assertEquals(1, rated);
			// rated: Play goes on to the hearts, and without one the heart panel comes instead
			while (HeartManager.inst().subHeart()) {
			}
			assertTrue(tapShows(xml("boost").getImageButton("play"), "live"));
			// Hearts refilled to MAX for later tests.
			HeartManager.inst().addHeart(HeartManager.MAX);
			while (!map.isTopXml()) {
				map.hideTopXml();
			}
			return null;
		});
	}

	@Test
	public void sendMessageShowsOoopOnTheMapAndTotalScoreSumsTheBestScores() throws Exception {
		onGl(() -> {
			int total = game().getTotalScore();
			GameData.updateBest(103, 700);
			GameData.updateBest(104, 300);
			// The total grows by 700 + 300, the two best scores just set.
			assertEquals(total + 1000, game().getTotalScore());
			game().sendMessage(1);
			assertTrue(xml("ooop").isVisible());
			map.hideTopXml();
			return null;
		});
	}
}

package com.studio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.studio.game.screen.begin.BeginScreen;
import com.studio.game.screen.main.MainScreen;

/** From start-up to the main menu, and what the main menu's buttons do. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest extends GameTestBase {
	private static MainScreen main;

	@BeforeClass
	public static void start() throws Exception {
		// The screen before the map is the main menu, which every test reuses.
		main = (MainScreen) showMap().prev;
		gl(() -> game().setScreen(main));
	}

	private static XmlMiniUiLayout menu() {
		// The menu is the first layout on the main screen.
		return main.getLayout(0);
	}

	@Test
	public void a_loadingShowsItsBarAndDotsThenTheMenu() throws Exception {
		assertTrue(loadLayoutSeen);
		assertTrue(loadBarWidth >= 0 && loadBarWidth <= 360);
		assertTrue(onGl(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return menu().isVisible() && menu().getImageButton("play").isVisible();
			}
		}));
	}

	@Test
	public void b_soundAndMusicToggleAndAreKeptForTheNextStart() throws Exception {
		onGl(new Callable<Void>() {
			public Void call() throws Exception {
				click(menu().getImageButton("sound"));
				click(menu().getImageButton("music"));
				// One click each turns both off, so the test presumes both start on.
				assertFalse(Settings.inst().isSoundOn() || Settings.inst().isMusicOn());
				return null;
			}
		});
		// what the next start reads: the stored file
		Lwjgl3Preferences stored = new Lwjgl3Preferences(stored("paopaolong_settings"));
		// The in-memory preferences must equal what the file holds, so the toggles have reached
		// disk.
		assertEquals(Gdx.app.getPreferences("paopaolong_settings").get(), stored.get());
	}

	@Test
	public void c_helpOpensWithScrollingItemsAndCloses() throws Exception {
		onGl(new Callable<Void>() {
			public Void call() throws Exception {
				click(menu().getImageButton("help"));
				XmlMiniUiLayout help = main.getXml("help");
				assertTrue(help.isVisible() && !main.isTopXml());
				// The help table's last child is the scroll pane; validate lays it out so a
				// positive getMaxY shows the items overflow the pane.
				ScrollPane pane = (ScrollPane) help.getTable("table1").getChildren().peek();
				pane.validate();
				assertTrue(pane.getMaxY() > 0);
				click(help.getTable("table1").findActor("close"));
				assertTrue(main.isTopXml());
				return null;
			}
		});
	}

	@Test
	public void d_escClosesTheTopOverlay() throws Exception {
		onGl(new Callable<Void>() {
			public Void call() throws Exception {
				main.showXml("help");
				// backEvent returns true when it closed an overlay, and the menu is top again
				// afterwards.
				assertTrue(game().backEvent());
				assertTrue(main.isTopXml());
				return null;
			}
		});
	}

	@Test
	public void e_rankAndRateReachThePlatform() throws Exception {
		onGl(new Callable<Void>() {
			public Void call() throws Exception {
				click(menu().getImageButton("rank"));
				click(menu().getImageButton("rate"));
				return null;
			}
		});
		// RESOLVER counts platform calls; each button reached it once.
		assertEquals(1, RESOLVER.rank);
		assertEquals(1, RESOLVER.rate);
	}

	@Test
	public void f_dailyRewardCreditsTodayOnceAndShowsEarlierDaysTaken() throws Exception {
		final int[] before = new int[1];
		onGl(new Callable<Void>() {
			public Void call() throws Exception {
				// yesterday was day 2 of the streak, so today is day 3 (index 2)
				Settings.inst().setIntValue("reward_date", (int) LocalDate.now().toEpochDay() - 1);
				Settings.inst().setIntValue("reward_day", 1);
				before[0] = Settings.inst().getSumJewel();
				click(menu().getImageButton("play"));
				XmlMiniUiLayout reward = main.getXml("reward");
				assertTrue(reward.isVisible());
				// Play credited exactly the day3 config amount.
				assertEquals(before[0] + ZGdx.Res.CONFIG.getIntVal("day3"), Settings.inst().getSumJewel());
				// An earlier day's button is disabled as taken, while a later day's stays enabled.
				assertTrue(reward.getImageButton("day0").isDisabled());
				assertFalse(reward.getImageButton("day3").isDisabled());
				return null;
			}
		});
		// Today's button is disabled only after some frames, so the test waits rather than
		// asserting at once.
		waitFor("today's button taken", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return main.getXml("reward").getImageButton("day2").isDisabled();
			}
		});
	}

	/** Today's reward taken (f), Play credits nothing more and leaves for the level map. */
	@Test
	public void g_playLeavesForTheLevelMap() throws Exception {
		// Read before Play; g relies on f having taken today's reward already.
		final int jewels = onGl(() -> Settings.inst().getSumJewel());
		gl(() -> {
			// f's reward overlay is closed first so the click reaches the menu's play button.
			main.hideTopXml();
			click(menu().getImageButton("play"));
		});
		waitFor("the map", () -> game().getScreen() instanceof BeginScreen);
		assertEquals(jewels, (int) onGl(() -> Settings.inst().getSumJewel()));
	}
}

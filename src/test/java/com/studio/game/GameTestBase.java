package com.studio.game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.studio.game.core.GameState;
import com.studio.game.core.PaoPaoEngine;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.desktop.DesktopLauncher;
import com.studio.game.desktop.DesktopResolver;
import com.studio.game.screen.begin.BeginScreen;
import com.studio.game.screen.begin.IconLevelManager;
import com.studio.game.screen.game.GameScreen;
import com.studio.game.screen.main.MainScreen;

/**
 * The base of every test that needs libGDX: the game runs once per JVM in a real window (under
 * Xvfb on CI) and test steps run on its render thread. Stored settings live in a fresh directory
 * per JVM; each test class starts on fresh stored settings and progress, read anew by the
 * singletons that cache them, with {@link #RESOLVER} as the platform. The game renders itself, or, once a level is played with
 * {@link #playLevel}, only when a test plays frames (1/60 s each); then a request for the menu is
 * only counted.
 */
public abstract class GameTestBase {
	private static final float DT = 1 / 60f;
	static final String[] PREFS = {"paopaolong_settings", "paopaolong1"};
	static final RecordingResolver RESOLVER = new RecordingResolver();
	static volatile boolean loadLayoutSeen;
	static volatile float loadBarWidth = -1;
	private static volatile boolean manual;
	private static File prefsDir;
	private static TestGame game;

	static class RecordingResolver extends DesktopResolver {
		volatile int rank, rate;

		@Override
		public void showGooglePlay() {
			rank++;
			super.showGooglePlay();
		}

		@Override
		public void showRate() {
			rate++;
			super.showRate();
		}
	}

	protected static class TestGame extends PaoPaoLong {
		public int menus;

		TestGame() {
			super(RESOLVER);
		}

		@Override
		public void render() {
			if (manual)
				return;
			super.render();
			if (getScreen() instanceof LoadScreen && ((LoadScreen) getScreen()).getXml("load") != null) {
				LoadScreen load = (LoadScreen) getScreen();
				loadLayoutSeen |= load.getXml("load").isVisible() && load.getXml("load").getImage("point1").isVisible();
				loadBarWidth = load.getXml("load").getImage("p1").getWidth();
			}
		}

		@Override
		public void showMenuScene() {
			menus++;
			if (!manual)
				super.showMenuScene();
		}
	}

	/** The game, started by the first test class. */
	protected static TestGame game() {
		return game;
	}

	/** The stored file of a Preferences name. */
	protected static FileHandle stored(String name) {
		return new FileHandle(new File(prefsDir, name));
	}

	/** Starts the game once; then, for each test class, fresh stores while the game renders itself. */
	@BeforeClass
	public static void freshGame() throws Exception {
		if (game == null) {
			prefsDir = Files.createTempDirectory("prefs").toFile();
			final Lwjgl3ApplicationConfiguration cfg = DesktopLauncher.config();
			cfg.disableAudio(true);
			cfg.setPreferencesConfig(prefsDir.getPath(), FileType.Absolute);
			game = new TestGame();
			Thread thread = new Thread(() -> new Lwjgl3Application(game, cfg), "gdx");
			thread.setDaemon(true);
			thread.start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				for (File f : prefsDir.listFiles())
					f.delete();
				prefsDir.delete();
			}));
			for (int i = 0; i < 300 && Gdx.app == null; i++)
				Thread.sleep(100);
			assertTrue("the game did not start", Gdx.app != null);
			waitFor("the main menu", () -> game.getScreen() instanceof MainScreen);
		}
		gl(() -> manual = false);
		waitFor("the end of a load", () -> !(game.getScreen() instanceof LoadScreen));
		gl(() -> {
			for (String name : PREFS) {
				Preferences prefs = Gdx.app.getPreferences(name);
				prefs.clear();
				prefs.flush();
			}
			GameData.initData(PREFS[1], GameConstant.SUM_LEVEL);
			reread();
			ZGdx.PLATFORM_IMPL = RESOLVER;
			RESOLVER.rank = RESOLVER.rate = 0;
		});
	}

	/** Drops the singletons that cache the stores, so that they read them anew. */
	protected static void reread() {
		try {
			for (Class<?> c : new Class<?>[] {Settings.class, HeartManager.class, IconLevelManager.class}) {
				Field inst = c.getDeclaredField("inst");
				inst.setAccessible(true);
				inst.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		IconLevelManager.inst().initLevel("data/lev/lev.cfg");
	}

	/** Runs c on the render thread and returns its value; what it throws is thrown here. */
	@SuppressWarnings("unchecked")
	protected static <T> T onGl(final Callable<T> c) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = c.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		if (!done.await(60, TimeUnit.SECONDS))
			throw new AssertionError("the render thread did not answer");
		if (result[1] instanceof Error)
			throw (Error) result[1];
		if (result[1] != null)
			throw (Exception) result[1];
		return (T) result[0];
	}

	protected static void gl(Runnable r) throws Exception {
		onGl(() -> {
			r.run();
			return null;
		});
	}

	/**
	 * Waits until c holds: at most 20 s while the game renders itself, at most 60 s of game time
	 * while frames are played here.
	 */
	protected static void waitFor(String what, Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		for (int i = 0; !onGl(c); i++) {
			assertTrue("timed out waiting for " + what, manual ? i < 120 : System.currentTimeMillis() < end);
			if (manual)
				frames(30);
			else
				Thread.sleep(30);
		}
	}

	/** A touch down and up at the actor's centre, through its stage (render thread). */
	protected static void click(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** The level map after a load of the menu, as the game's own way back to it. */
	protected static BeginScreen showMap() throws Exception {
		gl(() -> game.showMenuScene());
		waitFor("the map", () -> game.getScreen() instanceof BeginScreen);
		return (BeginScreen) game.getScreen();
	}

	/** Loads level lev through LoadScreen and plays it from here on, frame by frame. */
	protected static GameScreen playLevel(final int lev) throws Exception {
		gl(() -> {
			manual = true;
			Settings.messageDispatcher.clearQueue();
			ZGdx.Res.STAGE_LOAD.setLevelIndex(lev);
			game.showGameScene();
		});
		waitFor("the game screen", () -> game.getScreen() instanceof GameScreen);
		waitFor("the start", () -> !engine().stateMachine.isInState(GameState.GAME_WAIT));
		return screen();
	}

	/** Restarts the game screen on a board of the given rows (10 ids each) with these moves. */
	protected static void playBoard(final int moves, final int[]... rows) throws Exception {
		gl(() -> {
			Settings.messageDispatcher.clearQueue();
			PaoPaoLevel level = new PaoPaoLevel();
			level.setROW(rows.length);
			level.setCOL(10);
			level.customFill();
			for (int i = 0; i < rows.length; i++)
				System.arraycopy(rows[i], 0, level.getMap()[i], 0, 10);
			level.setMoves(moves);
			level.setId(5);
			while (!screen().isTopXml())
				screen().hideTopXml();
			screen().restart(level);
		});
		waitFor("the start", () -> engine().stateMachine.isInState(GameState.GAME_RUN) && engine().shooter.isHit(new Vector2(240, 150)));
	}

	protected static GameScreen screen() {
		return (GameScreen) game.getScreen();
	}

	protected static PaoPaoEngine engine() {
		return (PaoPaoEngine) screen().input.getProcessors().get(1);
	}

	protected static boolean in(GameState state) {
		return engine().stateMachine.isInState(state);
	}

	/** Plays n frames. */
	protected static void frames(final int n) throws Exception {
		gl(() -> {
			for (int i = 0; i < n; i++) {
				GdxAI.getTimepiece().update(DT);
				Settings.messageDispatcher.update();
				game.getScreen().render(DT);
			}
		});
	}

	/** Pulls the bow from its centre to (x, y) (stage units) and lets go, as a player's touch. */
	protected static void shoot(float x, float y) throws Exception {
		gl(() -> {
			Vector2 from = screen().getStage().stageToScreenCoordinates(new Vector2(240, 150));
			Vector2 to = screen().getStage().stageToScreenCoordinates(new Vector2(x, y));
			screen().input.touchDown((int) from.x, (int) from.y, 0, 0);
			screen().input.touchDragged((int) to.x, (int) to.y, 0);
			screen().input.touchUp((int) to.x, (int) to.y, 0, 0);
		});
		frames(150);
	}

	protected static void setGold(int gold) {
		Settings.inst().addGold(gold - Settings.inst().getSumGold());
	}
}

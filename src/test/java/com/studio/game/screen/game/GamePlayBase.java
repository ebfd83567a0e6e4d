package com.studio.game.screen.game;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.ActionResolver;
import com.my.ui.core.tool.GameConfig;
import com.my.ui.core.tool.Loadable;
import com.my.ui.core.tool.SoundPool;
import com.my.ui.core.tool.StageLoad;
import com.my.ui.core.tool.animation.AnimationLoader;
import com.my.ui.core.tool.ui.GameEx;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.ZGdx;
import com.studio.game.LoadScreen;
import com.studio.game.PaoPaoLong;
import com.studio.game.core.GameState;
import com.studio.game.core.PaoPaoEngine;
import com.studio.game.core.level.GdxTestApp;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.desktop.DesktopResolver;
import com.studio.game.screen.begin.IconLevel;
import com.studio.game.screen.begin.IconLevelManager;

/**
 * Plays levels through the game's own start: LoadScreen.loadLevel builds the GameScreen. The
 * frames are driven here, 1/60 s each, on the GL thread of {@link GdxTestApp}. The menu is not
 * loaded: a request for it is only counted.
 */
public abstract class GamePlayBase {
	static final float DT = 1 / 60f;
	protected static TestGame game;

	static class TestGame extends PaoPaoLong {
		int menus;

		TestGame() {
			super(new DesktopResolver());
		}

		@Override
		public void showInitScene() {
			loadScreen = new LoadScreen();
			ZGdx.Res.STAGE_LOAD.registerGlobal(ZGdx.Res.SPLASH = new SimpleAssetManager("load", "data/splash.load"));
			setScreen(loadScreen);
		}

		@Override
		public void showMenuScene() {
			menus++;
		}
	}

	/** The other tests' game state while these run (they may share the JVM), and ours between. */
	private static Object[] saved;

	@BeforeClass
	public static void enter() throws Throwable {
		if (game != null)
			gl(() -> saved = swap(saved));
	}

	@AfterClass
	public static void leave() throws Throwable {
		if (game != null)
			gl(() -> saved = swap(saved));
	}

	/** Puts state s in place (when not null) and returns the state it replaces. */
	private static Object[] swap(Object[] s) {
		try {
			Field data = GameData.class.getDeclaredField("prefs");
			data.setAccessible(true);
			Array<IconLevel> levels = IconLevelManager.inst().getLevels();
			int[] open = new int[levels.size];
			for (int i = 0; i < levels.size; i++)
				open[i] = (levels.get(i).isOpen() ? 100 : 0) + levels.get(i).getStars();
			Object[] now = {ZGdx.GAME_INST, ZGdx.PLATFORM_IMPL, ZGdx.Res.STAGE_LOAD, ZGdx.Res.CONFIG, ZGdx.Res.SPLASH,
					ZGdx.Res.MENU, ZGdx.Res.GAME, ZGdx.Res.SOUND, ZGdx.Animation.LOADER, data.get(null),
					Gdx.input.getInputProcessor(), open};
			if (s != null) {
				ZGdx.GAME_INST = (GameEx) s[0];
				ZGdx.PLATFORM_IMPL = (ActionResolver) s[1];
				ZGdx.Res.STAGE_LOAD = (StageLoad) s[2];
				ZGdx.Res.CONFIG = (GameConfig) s[3];
				ZGdx.Res.SPLASH = (Loadable) s[4];
				ZGdx.Res.MENU = (SimpleAssetManager) s[5];
				ZGdx.Res.GAME = (SimpleAssetManager) s[6];
				ZGdx.Res.SOUND = (SoundPool) s[7];
				ZGdx.Animation.LOADER = (AnimationLoader) s[8];
				data.set(null, s[9]);
				Gdx.input.setInputProcessor((InputProcessor) s[10]);
				int[] was = (int[]) s[11];
				for (int i = 0; i < Math.min(was.length, levels.size); i++) {
					levels.get(i).setOpen(was[i] >= 100);
					levels.get(i).setStars(was[i] % 100);
				}
			}
			return now;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	protected static void gl(Runnable r) throws Throwable {
		GdxTestApp.run(r);
	}

	/** Starts the game once (fresh stored progress), then loads level lev through LoadScreen. */
	protected static GameScreen playLevel(final int lev) throws Throwable {
		if (game == null) {
			gl(() -> {
				saved = swap(null);
				game = new TestGame();
				game.create();
			});
			until("the load layout", () -> game.loadScreen.getXml("load") != null);
			gl(() -> {
				Gdx.app.getPreferences("paopaolong-play-test").clear();
				GameData.initData("paopaolong-play-test", 105);
				if (IconLevelManager.inst().getLevels().size == 0)
					IconLevelManager.inst().initLevel("data/lev/lev.cfg");
			});
		}
		gl(() -> {
			Settings.messageDispatcher.clearQueue();
			ZGdx.Res.STAGE_LOAD.setP1(lev);
			game.showGameScene();
		});
		until("the game screen", () -> game.getScreen() instanceof GameScreen);
		until("the start", () -> !engine().stateMachine.isInState(GameState.GAME_WAIT));
		return screen();
	}

	/** Restarts the game screen on a board of the given rows (10 ids each) with these moves. */
	protected static void playBoard(final int moves, final int[]... rows) throws Throwable {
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
		until("the start", () -> engine().stateMachine.isInState(GameState.GAME_RUN) && engine().shooter.isHit(new Vector2(240, 150)));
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
	protected static void frames(final int n) throws Throwable {
		gl(() -> {
			for (int i = 0; i < n; i++) {
				GdxAI.getTimepiece().update(DT);
				Settings.messageDispatcher.update();
				game.getScreen().render(DT);
			}
		});
	}

	/** Plays frames until c holds (at most 60 s of game time). */
	protected static void until(String what, Callable<Boolean> c) throws Throwable {
		for (int i = 0; i < 120; i++) {
			final boolean[] ok = new boolean[1];
			gl(() -> {
				try {
					ok[0] = c.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (ok[0])
				return;
			frames(30);
		}
		assertTrue("timed out waiting for " + what, false);
	}

	/** Pulls the bow from its centre to (x, y) (stage units) and lets go, as a player's touch. */
	protected static void shoot(float x, float y) throws Throwable {
		gl(() -> {
			Vector2 from = screen().getStage().stageToScreenCoordinates(new Vector2(240, 150));
			Vector2 to = screen().getStage().stageToScreenCoordinates(new Vector2(x, y));
			screen().input.touchDown((int) from.x, (int) from.y, 0, 0);
			screen().input.touchDragged((int) to.x, (int) to.y, 0);
			screen().input.touchUp((int) to.x, (int) to.y, 0, 0);
		});
		frames(150);
	}

	/** A tap on the actor: touch down and up at its centre, sent to it as the stage would. */
	protected static void click(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStage(a.getStage());
			e.setStageX(p.x);
			e.setStageY(p.y);
			a.fire(e);
		}
		a.getStage().cancelTouchFocus(); // a fired touch down leaves the stage a touch focus
	}

	protected static void setGold(int gold) {
		Settings.inst().addGold(gold - Settings.inst().getSumGold());
	}
}

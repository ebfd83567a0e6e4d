package com.studio.game;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.studio.game.desktop.DesktopLauncher;
import com.studio.game.desktop.DesktopResolver;

/**
 * Runs the game once per JVM in a real window (under Xvfb on CI), with fresh stored settings;
 * test steps run on the render thread.
 */
public abstract class GameUiTestBase {
	static final RecordingResolver RESOLVER = new RecordingResolver();
	static volatile boolean loadLayoutSeen;
	static volatile float loadBarWidth = -1;
	private static PaoPaoLong game;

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

	protected static synchronized PaoPaoLong game() throws Exception {
		if (game == null) {
			for (String prefs : new String[] {"paopaolong_settings", "paopaolong1"}) {
				new File(System.getProperty("user.home"), ".prefs/" + prefs).delete();
			}
			final CountDownLatch created = new CountDownLatch(1);
			game = new PaoPaoLong(RESOLVER) {
				@Override
				public void create() {
					super.create();
					created.countDown();
				}

				@Override
				public void render() {
					super.render();
					if (getScreen() instanceof LoadScreen && ((LoadScreen) getScreen()).getXml("load") != null) {
						LoadScreen load = (LoadScreen) getScreen();
						loadLayoutSeen |= load.getXml("load").isVisible() && load.getXml("load").getImage("point1").isVisible();
						loadBarWidth = load.getXml("load").getImage("p1").getWidth();
					}
				}
			};
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					new Lwjgl3Application(game, DesktopLauncher.config());
				}
			}, "gdx");
			thread.setDaemon(true);
			thread.start();
			created.await(30, TimeUnit.SECONDS);
		}
		return game;
	}

	/** Runs c on the render thread and returns its value. */
	protected static <T> T onGl(final Callable<T> c) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result.set(c.call());
				} catch (Throwable t) {
					result.set(t);
				}
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("the render thread did not answer");
		}
		if (result.get() instanceof Throwable) {
			throw new AssertionError(result.get().toString(), (Throwable) result.get());
		}
		@SuppressWarnings("unchecked")
		T t = (T) result.get();
		return t;
	}

	/** Waits until c answers true on the render thread. */
	protected static void waitFor(String what, Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!onGl(c)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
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
}

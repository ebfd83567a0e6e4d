package com.studio.game.core.level;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * One hidden LWJGL3 application per JVM (textures need GL; under Xvfb in CI), started unless one
 * runs already; test steps run on its render thread.
 */
public class GdxTestApp {

	public static synchronized void run(final Runnable step) throws Throwable {
		if (Gdx.app == null) {
			final CountDownLatch up = new CountDownLatch(1);
			Thread thread = new Thread(() -> {
				Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
				cfg.setWindowedMode(480, 800);
				cfg.setInitialVisible(false);
				cfg.disableAudio(true);
				new Lwjgl3Application(new ApplicationAdapter() {
					@Override
					public void create() {
						up.countDown();
					}
				}, cfg);
			}, "gdx-test");
			thread.setDaemon(true);
			thread.start();
			assertTrue(up.await(30, TimeUnit.SECONDS));
		}
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				step.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(60, TimeUnit.SECONDS));
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}

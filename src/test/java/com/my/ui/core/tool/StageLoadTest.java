package com.my.ui.core.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageLoadTest {
	/** Loaded after a given number of steps. */
	static class Steps extends Loadable {
		int left;
		boolean disposed;

		Steps(int steps) {
			left = steps;
		}

		@Override
		public boolean update() {
			if (left > 0)
				left--;
			return left == 0;
		}

		@Override
		public float getProgress() {
			return left == 0 ? 1 : 0;
		}

		@Override
		public void dispose() {
			disposed = true;
		}
	}

	private int fired;

	@Test
	public void listenerFiresOnceInTheUpdateAfterEverythingLoaded() {
		StageLoad load = new StageLoad();
		load.registerGlobal(new Steps(1));
		load.registerLocal(new Steps(2));
		load.setListen(new LoadListen() {
			@Override
			public void loadFinish(StageLoad stageLoad) {
				fired++;
			}
		});
		load.update(0);
		assertEquals(0.5f, load.getProgress(), 0);
		load.update(0);
		// everything is loaded now, but the caller first builds what it shows with it
		assertEquals(1, load.getProgress(), 0);
		assertEquals(0, fired);
		load.update(0);
		assertEquals(1, fired);
		load.update(0);
		assertEquals(1, fired);
	}

	@Test
	public void markClearDisposesTheLocalSetsAtTheNextUpdate() {
		StageLoad load = new StageLoad();
		Steps global = new Steps(1), old = new Steps(1), fresh = new Steps(1);
		load.registerGlobal(global);
		load.registerLocal(old);
		load.update(0);
		load.markClear();
		load.registerLocal(fresh);
		// the frame that called markClear may still draw with the old set
		assertFalse(old.disposed);
		load.update(0);
		assertTrue(old.disposed);
		assertFalse(fresh.disposed);
		assertFalse(global.disposed);
	}
}

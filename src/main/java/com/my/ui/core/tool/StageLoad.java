package com.my.ui.core.tool;

import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.ui.StageScreen;

/**
 * Loads the registered asset sets step by step, tells its listener once when all are loaded, and
 * disposes the sets and screens of the previous scene a frame after {@link #markClear()}.
 */
public class StageLoad {
	private final Array<Loadable> global = new Array<Loadable>();
	private final Array<Loadable> local = new Array<Loadable>();
	private final Array<StageScreen> screens = new Array<StageScreen>();
	private final Array<Loadable> oldLoadables = new Array<Loadable>();
	private final Array<StageScreen> oldScreens = new Array<StageScreen>();
	private LoadListen listen;
	/** true when the last update ended with everything loaded */
	private boolean loaded;
	private int levelIndex;

	/** Kept across {@link #markClear()}. */
	public void registerGlobal(Loadable loadable) {
		global.add(loadable);
		loaded = false;
	}

	public void registerLocal(Loadable loadable) {
		local.add(loadable);
		loaded = false;
	}

	public void setListen(LoadListen listen) {
		this.listen = listen;
	}

	public void regeditScreen(StageScreen screen) {
		screens.add(screen);
	}

	/**
	 * The local sets and the registered screens are disposed at the start of the next update, so
	 * the frame that calls this may still draw with them.
	 */
	public void markClear() {
		oldLoadables.addAll(local);
		oldScreens.addAll(screens);
		local.clear();
		screens.clear();
	}

	/**
	 * The listener is told only in an update after the one that finished the loading, so the
	 * caller can first build what it shows with the loaded assets.
	 */
	public void update(float delta) {
		disposeOld();
		boolean done = step(global) & step(local);
		if (done && listen != null && loaded) {
			LoadListen l = listen;
			listen = null;
			l.loadFinish(this);
		}
		loaded = done;
	}

	private void disposeOld() {
		for (StageScreen screen : oldScreens) {
			screen.dispose();
			if (screen.next != null)
				screen.next.dispose();
		}
		oldScreens.clear();
		for (Loadable loadable : oldLoadables)
			loadable.dispose();
		oldLoadables.clear();
	}

	private boolean step(Array<Loadable> loadables) {
		boolean done = true;
		for (Loadable loadable : loadables)
			done &= loadable.update();
		return done;
	}

	public float getProgress() {
		int n = global.size + local.size;
		if (n == 0)
			return 1;
		float sum = 0;
		for (Loadable loadable : global)
			sum += loadable.getProgress();
		for (Loadable loadable : local)
			sum += loadable.getProgress();
		return sum / n;
	}

	public void dispose() {
		markClear();
		disposeOld();
		for (Loadable loadable : global)
			loadable.dispose();
		global.clear();
	}

	/** The 0-based level index to load. */
	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void setPb(boolean pb) {
	}
}

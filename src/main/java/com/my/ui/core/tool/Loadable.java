package com.my.ui.core.tool;

import com.badlogic.gdx.utils.Disposable;

/**
 * A set of assets that StageLoad loads step by step.
 */
public abstract class Loadable implements Disposable {
	/**
	 * Loads a little more. Returns true once everything is loaded.
	 */
	public abstract boolean update();

	/** 0..1 */
	public abstract float getProgress();
}

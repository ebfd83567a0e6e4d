package com.my.ui.core.tool;

/**
 * Called once when a one-shot animation has ended.
 */
public interface AnimationFinish {
	void onFinish(Object animation);
}

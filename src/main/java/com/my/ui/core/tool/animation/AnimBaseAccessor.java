/*
 * Lets the tween engine read and write an effect's position, scale and alpha, so tweens started
 * through AnimationManagerEx's handle can animate any AnimBase.
 */
package com.my.ui.core.tool.animation;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween types of every {@link AnimBase}: 1 = position (x, y), 2 = scale, 3 = alpha.
 */
public class AnimBaseAccessor implements TweenAccessor<AnimBase> {
	public static final int POSITION = 1;
	public static final int SCALE = 2;

	@Override
	public int getValues(AnimBase target, int tweenType, float[] returnValues) {
		// Returns how many values were written; any type other than 1 or 2, including 3, means
		// alpha.
		switch (tweenType) {
		case POSITION:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			return 2;
		case SCALE:
			returnValues[0] = target.scale;
			return 1;
		default:
			returnValues[0] = target.alpha;
			return 1;
		}
	}

	@Override
	public void setValues(AnimBase target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case SCALE:
			target.scale = newValues[0];
			break;
		default:
			target.alpha = newValues[0];
		}
	}
}

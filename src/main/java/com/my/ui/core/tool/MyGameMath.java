package com.my.ui.core.tool;

import com.badlogic.gdx.math.MathUtils;

/**
 * Plane math with angles in degrees, 0 = right, 90 = up.
 */
public class MyGameMath {
	public static float getX(float deg, float dist, float x0) {
		return x0 + dist * MathUtils.cosDeg(deg);
	}

	public static float getY(float deg, float dist, float y0) {
		return y0 + dist * MathUtils.sinDeg(deg);
	}

	/** The direction from (x1, y1) to (x2, y2). */
	public static float getDegress(float x1, float y1, float x2, float y2) {
		return MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
	}

	/**
	 * Reflects an aim angle (measured from vertical, positive = leftward) off the walls minX and
	 * maxX: -deg once x has passed a wall while moving toward it, else deg.
	 */
	public static float getTangentX(float x, float minX, float maxX, float deg) {
		if ((x < minX && deg > 0) || (x > maxX && deg < 0))
			return -deg;
		return deg;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}

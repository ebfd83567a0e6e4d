package com.my.ui.core.toolex.curve;

import java.util.Vector;

import com.badlogic.gdx.utils.Array;

/**
 * Points along polylines.
 */
public class CurveManager {
	private static CurveManager inst;

	public static CurveManager inst() {
		if (inst == null)
			inst = new CurveManager();
		return inst;
	}

	/** {x, y} points every step units along the polyline through pts, starting at the first. */
	public Array<float[]> subdivideLine(float step, Vector<double[]> pts) {
		Array<float[]> out = new Array<float[]>();
		// distance from the current segment's start to the next point
		float next = 0;
		for (int i = 0; i + 1 < pts.size(); i++) {
			double[] a = pts.get(i), b = pts.get(i + 1);
			float len = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
			for (; next < len; next += step)
				out.add(new float[] { (float) (a[0] + (b[0] - a[0]) * next / len), (float) (a[1] + (b[1] - a[1]) * next / len) });
			next -= len;
		}
		return out;
	}
}

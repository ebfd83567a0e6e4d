package com.my.ui.core.tool;

import com.badlogic.gdx.utils.StringBuilder;

/**
 * A number shown as it rolls toward its target, a few steps each frame.
 */
public class DigAnimation {
	public interface DigUpdate {
		void updateDig();
	}

	private final String prefix;
	private final StringBuilder buffer = new StringBuilder();
	private DigUpdate digUpdate;
	private int shown;

	public DigAnimation(String prefix) {
		this.prefix = prefix;
		fill();
	}

	public void setDigUpdate(DigUpdate digUpdate) {
		this.digUpdate = digUpdate;
	}

	/** Shows v at once, without the callback. */
	public void driectUpdate(int v) {
		shown = v;
		fill();
	}

	/** Call every frame: steps toward target and calls back when the shown value changes. */
	public void update(int target) {
		if (shown == target)
			return;
		int step = Math.max(1, Math.abs(target - shown) / 8);
		shown += target > shown ? step : -step;
		fill();
		if (digUpdate != null)
			digUpdate.updateDig();
	}

	public CharSequence getScoreBuffer() {
		return buffer;
	}

	private void fill() {
		buffer.setLength(0);
		buffer.append(prefix).append(shown);
	}
}

package com.my.ui.core.tool;

/**
 * The player's hearts (one is paid per level played). Below {@link #MAX}, one heart comes back
 * every {@link #REFILL_SECONDS} of play time. Stored in {@link Settings}.
 */
public class HeartManager {
	public static final int MAX = 5;
	public static final float REFILL_SECONDS = 600;
	private static HeartManager inst;
	private int heart;
	/** seconds until the next heart */
	private float left;

	private HeartManager() {
		heart = Settings.inst().getIntValue("heart", MAX);
		left = Settings.inst().getFloatValue("heart_left", REFILL_SECONDS);
	}

	public static HeartManager inst() {
		if (inst == null)
			inst = new HeartManager();
		return inst;
	}

	public void update(float delta) {
		if (isFull())
			return;
		int second = (int) left;
		left -= delta;
		while (left <= 0 && !isFull()) {
			heart++;
			left += REFILL_SECONDS;
		}
		if (isFull())
			left = REFILL_SECONDS;
		if ((int) left != second)
			save();
	}

	/** Time to the next heart as m:ss, or "FULL". */
	public CharSequence getText() {
		if (isFull())
			return "FULL";
		int s = (int) Math.ceil(left);
		return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
	}

	public int getHeart() {
		return heart;
	}

	public boolean isFull() {
		return heart >= MAX;
	}

	public void addHeart(int n) {
		heart += n;
		save();
	}

	public boolean haveHeart() {
		return heart > 0;
	}

	public boolean subHeart() {
		if (heart <= 0)
			return false;
		heart--;
		save();
		return true;
	}

	private void save() {
		Settings.inst().setIntValue("heart", heart);
		Settings.inst().setFloatValue("heart_left", left);
	}
}

package com.my.ui.core.tool.reward;

import java.time.LocalDate;

import com.my.ui.core.tool.Settings;

/**
 * The daily login reward: one a day; the day's index in the streak grows on consecutive days (up
 * to {@link #DAYS} - 1) and starts again at 0 after a missed day. Stored in {@link Settings}.
 */
public class RewardManager {
	/** the number of reward days (buttons day0..day6, CONFIG day1..day7) */
	public static final int DAYS = 7;
	private static RewardManager inst;

	public static RewardManager inst() {
		if (inst == null)
			inst = new RewardManager();
		return inst;
	}

	private long today() {
		return LocalDate.now().toEpochDay();
	}

	/** true while today's reward is not taken */
	public boolean shouldShow() {
		return Settings.inst().getIntValue("reward_date", -1) != today();
	}

	/** Takes today's reward and returns its 0-based day index in the streak. */
	public int rewardLastDay() {
		int last = Settings.inst().getIntValue("reward_date", -1);
		int day = Settings.inst().getIntValue("reward_day", -1);
		if (last == today())
			return day;
		day = last == today() - 1 ? Math.min(day + 1, DAYS - 1) : 0;
		Settings.inst().setIntValue("reward_day", day);
		Settings.inst().setIntValue("reward_date", (int) today());
		return day;
	}
}

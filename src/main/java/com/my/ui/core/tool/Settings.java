package com.my.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ai.msg.MessageDispatcher;

/**
 * The player's stored settings and money. Gold and jewels can be reserved (locked) first and paid
 * later with {@link #settle()}.
 */
public class Settings {
	/** The virtual height for a 480 wide virtual width on this display. */
	public static float ADAPTER_HEIGHT = 854;
	public static MessageDispatcher messageDispatcher;

	static final String PREFS = "paopaolong_settings";
	static final int START_GOLD = 2000;
	static final int START_JEWEL = 50;
	private static Settings inst;

	private final Preferences prefs;
	private int lockedGold;
	private int lockedJewel;

	private Settings() {
		prefs = Gdx.app.getPreferences(PREFS);
	}

	public static Settings inst() {
		if (inst == null)
			inst = new Settings();
		return inst;
	}

	public int getSumGold() {
		return prefs.getInteger("gold", START_GOLD);
	}

	public int getSumJewel() {
		return prefs.getInteger("jewel", START_JEWEL);
	}

	public String getSumJewelStr(String prefix) {
		return prefix + getSumJewel();
	}

	public void addGold(int n) {
		setIntValue("gold", getSumGold() + n);
	}

	public void addJewel(int n) {
		setIntValue("jewel", getSumJewel() + n);
	}

	/** Pays n gold if there is enough. */
	public boolean subGold(int n) {
		if (getSumGold() < n)
			return false;
		addGold(-n);
		return true;
	}

	/** Reserves n gold (a negative n releases) if enough gold is left unreserved. */
	public boolean lockGold(int n) {
		if (getSumGold() - lockedGold < n)
			return false;
		lockedGold = Math.max(0, lockedGold + n);
		return true;
	}

	public boolean lockJewel(int n) {
		if (getSumJewel() - lockedJewel < n)
			return false;
		lockedJewel = Math.max(0, lockedJewel + n);
		return true;
	}

	/** Pays what is reserved. */
	public boolean settle() {
		if (getSumGold() < lockedGold || getSumJewel() < lockedJewel)
			return false;
		addGold(-lockedGold);
		addJewel(-lockedJewel);
		lockedGold = 0;
		lockedJewel = 0;
		return true;
	}

	/** Asks once per level until the player has rated. */
	public boolean isRateShow(int level) {
		if (prefs.getBoolean("rated", false) || prefs.getBoolean("rate_asked" + level, false))
			return false;
		setBooleanValue("rate_asked" + level, true);
		return true;
	}

	public void setRated(boolean rated) {
		setBooleanValue("rated", rated);
	}

	public boolean isSoundOn() {
		return prefs.getBoolean("sound", true);
	}

	public void setSoundOn(boolean on) {
		setBooleanValue("sound", on);
	}

	public boolean isMusicOn() {
		return prefs.getBoolean("music", true);
	}

	public void setMusicOn(boolean on) {
		setBooleanValue("music", on);
	}

	public int getIntValue(String key, int def) {
		return prefs.getInteger(key, def);
	}

	public void setIntValue(String key, int value) {
		prefs.putInteger(key, value);
		prefs.flush();
	}

	public float getFloatValue(String key, float def) {
		return prefs.getFloat(key, def);
	}

	public void setFloatValue(String key, float value) {
		prefs.putFloat(key, value);
		prefs.flush();
	}

	public boolean getBooleanValue(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void setBooleanValue(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}
}

package com.my.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectFloatMap;

/**
 * Named numbers of the game: read from a file of {@code key=value} lines ({@code #} comments and
 * blank lines ignored), and variables the code sets while it runs.
 */
public class GameConfig {
	private final ObjectFloatMap<String> vars = new ObjectFloatMap<String>();

	public GameConfig(String file) {
		parse(Gdx.files.internal(file).readString("UTF-8"));
	}

	private void parse(String text) {
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			int eq = line.indexOf('=');
			vars.put(line.substring(0, eq).trim(), Float.parseFloat(line.substring(eq + 1).trim()));
		}
	}

	public float getFloatVal(String key) {
		if (!vars.containsKey(key))
			throw new IllegalArgumentException("CONFIG has no key " + key);
		return vars.get(key, 0);
	}

	public int getIntVal(String key) {
		return (int) getFloatVal(key);
	}

	public void addVar(String key, float value) {
		vars.put(key, value);
	}

	public void addVar(String key, int value) {
		vars.put(key, value);
	}
}

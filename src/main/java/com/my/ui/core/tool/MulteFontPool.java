package com.my.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A per-language text table (file lan/txt of {@code key=value} lines) with a font for it.
 * Subclasses pick the font in {@link #parse()}, which runs after loading.
 */
public abstract class MulteFontPool {
	protected String ttf;
	protected ObjectMap<String, String> lanMap = new ObjectMap<String, String>();
	private final ObjectMap<String, Object> pool = new ObjectMap<String, Object>();
	private BitmapFont bitmapFont;

	public MulteFontPool(String lan, String txt, String ttf) {
		this.ttf = ttf;
		for (String line : Gdx.files.internal(lan + "/" + txt).readString("UTF-8").split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0)
				lanMap.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		pool.put(ttf, new BitmapFont());
		parse();
	}

	public abstract void parse();

	public Object get(String key) {
		return pool.get(key);
	}

	public void setBitmapFont(BitmapFont bitmapFont) {
		this.bitmapFont = bitmapFont;
	}

	public BitmapFont getBitmapFont() {
		return bitmapFont;
	}
}

package com.my.ui.core.toolex;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Crops a region to a part of its width, e.g. a progress bar that shows partly and is not
 * stretched.
 */
public class TextureRegionTool {
	/** the width of the region after the last {@link #adjustSize(int)} */
	public float width;
	private final TextureRegion region;
	private final int fullWidth;
	private final int max;

	public TextureRegionTool(TextureRegion region, int max) {
		this.region = region;
		this.max = max;
		this.fullWidth = region.getRegionWidth();
		this.width = fullWidth;
	}

	/** Crops the region to value/max of its original width. */
	public void adjustSize(int value) {
		int w = fullWidth * Math.max(0, Math.min(value, max)) / max;
		region.setRegionWidth(w);
		width = w;
	}
}

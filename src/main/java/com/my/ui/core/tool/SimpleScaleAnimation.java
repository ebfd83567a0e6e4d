/*
 * Advances one scale-and-fade effect in act() and draws it from the x, y, scale and alpha fields
 * it shares with AnimBase.
 */
package com.my.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.my.ui.core.tool.animation.AnimBase;

/**
 * An image centred on its point that grows from one scale to another and fades out; looping ones
 * start over.
 */
public class SimpleScaleAnimation extends AnimBase {
	private final TextureRegion region;
	private final float from, to, duration;
	private final boolean loop;
	private float time;

	public SimpleScaleAnimation(TextureRegion region, float from, float to, float duration, boolean loop) {
		this.region = region;
		this.from = from;
		this.to = to;
		this.duration = duration;
		this.loop = loop;
	}

	@Override
	protected boolean act(float delta) {
		time += delta;
		// The time wraps, so a looping effect never reports that it has finished.
		if (loop)
			time %= duration;
		float p = Math.min(1, time / duration);
		scale = Interpolation.linear.apply(from, to, p);
		// Alpha falls with the square of progress, so at half time it is still 0.75.
		alpha = 1 - p * p;
		return time >= duration;
	}

	@Override
	public void reset() {
		super.reset();
		time = 0;
	}

	@Override
	public void draw(Batch batch) {
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		// The batch alpha is restored afterwards, but the batch tint is left white.
		float batchAlpha = batch.getColor().a;
		batch.setColor(1, 1, 1, alpha);
		// Using the region's centre as origin makes the scaling grow about the point.
		batch.draw(region, x - w / 2, y - h / 2, w / 2, h / 2, w, h, scale, scale, 0);
		batch.setColor(1, 1, 1, batchAlpha);
	}
}

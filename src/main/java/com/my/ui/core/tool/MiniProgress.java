package com.my.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A progress bar: its back, and the fill drawn over it as wide as the part done.
 */
public class MiniProgress extends Actor {
	private final Drawable back, fill;
	private float sum = 1, progress;

	public MiniProgress(Drawable back, Drawable fill) {
		this.back = back;
		this.fill = fill;
	}

	public void setSumProgress(float total) {
		sum = total;
	}

	public void setLastProgressDirect(float value) {
		progress = value;
	}

	public void addStep(int n) {
		progress += n;
	}

	/** The part done, 0..1. */
	public float getFinishProgress() {
		return sum <= 0 ? 1 : Math.min(1, progress / sum);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		back.draw(batch, getX(), getY(), getWidth(), getHeight());
		fill.draw(batch, getX(), getY(), getWidth() * getFinishProgress(), getHeight());
	}
}

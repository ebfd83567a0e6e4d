package com.my.ui.core.tool.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.my.ui.core.tool.AnimationFinish;

/**
 * A one-shot (or looping) effect drawn at a centre point: what {@link AnimationLoader} makes and
 * {@link AnimationManagerEx} plays. Tween types (see {@link AnimBaseAccessor}): 1 = position (x, y),
 * 2 = scale, 3 = alpha.
 */
public abstract class AnimBase {
	/** seconds to wait before it starts */
	public float delay;
	protected float x, y;
	protected float scale = 1;
	protected float alpha = 1;
	private AnimationFinish listen;
	private boolean finish;
	private boolean started;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setListen(AnimationFinish listen) {
		this.listen = listen;
	}

	/** true: remove it at the next update */
	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public boolean isFinish() {
		return finish;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Waits out the delay, then advances the effect. Returns true when the effect has ended by
	 * itself.
	 */
	public boolean update(float delta) {
		if (delay > 0) {
			delay -= delta;
			if (delay > 0)
				return false;
			delta = -delay;
			delay = 0;
		}
		if (!started) {
			started = true;
			start();
		}
		return act(delta);
	}

	/** Starts it again from the beginning. */
	public void reset() {
		started = false;
		finish = false;
	}

	/** Called once when the effect starts (after its delay). */
	protected void start() {
	}

	protected abstract boolean act(float delta);

	/** Draws it with a begun batch, once started. */
	public abstract void draw(Batch batch);

	/** Called once when the manager drops the ended effect. */
	protected void end() {
		if (listen != null)
			listen.onFinish(this);
	}
}

package com.my.ui.core.tool.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

/**
 * The running one-shot effects and their tweens. An effect is dropped once it has ended and no
 * tween of it is running.
 */
public class AnimationManagerEx {
	private static AnimationManagerEx inst;
	private final TweenManager tweenManager = new TweenManager();
	private final Array<AnimBase> animations = new Array<AnimBase>();

	/** What {@link #addSimpleAnimation} returns: starts tweens of the effect. */
	public class Handle {
		/** Starts t on the manager's tweens. */
		public Handle Action(BaseTween<?> t) {
			t.start(tweenManager);
			return this;
		}
	}

	private final Handle handle = new Handle();

	public static AnimationManagerEx inst() {
		if (inst == null)
			inst = new AnimationManagerEx();
		return inst;
	}

	public Handle addSimpleAnimation(AnimBase animation) {
		animations.add(animation);
		return handle;
	}

	/** Drops every effect and tween. */
	public void clear() {
		tweenManager.killAll();
		animations.clear();
	}

	public static void allUpdate(float delta) {
		inst().update(delta);
	}

	public static void allRender(Batch batch) {
		inst().render(batch);
	}

	private void update(float delta) {
		tweenManager.update(delta);
		for (int i = animations.size - 1; i >= 0; i--) {
			AnimBase a = animations.get(i);
			boolean ended = a.update(delta) && !tweenManager.containsTarget(a);
			if (a.isFinish() || ended) {
				animations.removeIndex(i);
				tweenManager.killTarget(a);
				a.end();
			}
		}
	}

	private void render(Batch batch) {
		for (AnimBase a : animations)
			if (a.isStarted())
				a.draw(batch);
	}
}

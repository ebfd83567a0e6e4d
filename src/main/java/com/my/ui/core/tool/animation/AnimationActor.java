/*
 * Lets the stage's act and draw drive a loader-made effect.
 */
package com.my.ui.core.tool.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.my.ui.core.tool.ZGdx;

/**
 * An actor that plays a named effect of {@code ZGdx.Animation.LOADER}, centred on itself.
 */
public class AnimationActor extends Actor {
	private final AnimBase animation;

	public AnimationActor(String animationName) {
		animation = ZGdx.Animation.LOADER.newAnimation(animationName);
	}

	public AnimBase getAnimation() {
		return animation;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Re-centred each frame before the update, so the effect follows the actor.
		animation.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		animation.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Nothing is drawn during the effect's delay.
		if (animation.isStarted())
			animation.draw(batch);
	}
}

/*
 * Runs pooled copies of one particle effect loaded from data/particle/ball_big. addBomb starts a
 * looping copy, act advances each copy, pins it to the center of the latest target actor and
 * returns finished ones to the pool, and draw renders them. clearBomb stops the looping so copies
 * can finish on their own, while reset frees them at once.
 */
package com.studio.game.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.SimpleAssetManager;

public class ParticleCenter {
	
	private Array<PooledEffect> bombs;
	private ParticleEffect bombEffect;
	private ParticleEffectPool bombPool;
	private Actor parent;
	
	public ParticleCenter(SimpleAssetManager ASSET) {
		this.bombs = new Array<PooledEffect>();
		this.bombEffect = new ParticleEffect();
		bombEffect.load(Gdx.files.internal("data/particle/ball_big"), ASSET.getTextureAtlas("Stage"), "");
		// The pool starts with 1 effect and keeps at most 2 freed ones.
		bombPool = new ParticleEffectPool(bombEffect, 1, 2);
	}
	
	public void addBomb(float x, float y, Actor target) {
		PooledEffect eff = bombPool.obtain();
		eff.setPosition(x, y);
		bombs.add(eff);
		eff.getEmitters().get(0).setContinuous(true);
		// parent is a single field shared by all effects, so every running effect follows the
		// actor passed in the latest call.
		this.parent = target;
	}
	
	public void act(float delta) {
		for (int i = 0; i < bombs.size; i++) {
			PooledEffect effect = bombs.get(i);
			effect.update(delta);
			effect.setPosition(parent.getX(Align.center), parent.getY(Align.center));
			if (effect.isComplete()) {
				effect.free();
				// i is stepped back after removal so that the element shifted into slot i is not
				// skipped.
				bombs.removeIndex(i);
				i--;
			}
		}	
	}
	
	public void draw(Batch batch) {
		for (int i = 0; i < bombs.size; i++) {
			PooledEffect effect = bombs.get(i);
			effect.draw(batch);
		}	
	}
	
	public void clearBomb(){
		for (int i = 0; i < bombs.size; i++) {
			PooledEffect effect = bombs.get(i);
			effect.getEmitters().get(0).setContinuous(false);
		}	
	}
	
	public void reset() {
		for (int i = 0; i < bombs.size; i++) {
			PooledEffect effect = bombs.get(i);
			effect.free();
		}
		bombs.clear();
	}
	
	
}

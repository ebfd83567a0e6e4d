/*
 * Loads the game assets and the animation definitions, adds three effects to AnimationManagerEx
 * and runs 100 frames of update, render and message dispatch. The first effect is a one-shot
 * skeleton animation with a delay, which must send its message id to its Telegraph. The second is
 * a looping manual animation, which must still be running at the end. The third is a font tweened
 * to a new position, which must end with y at 20.
 */
package com.my.ui.core.tool.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.VCGSpriteFont;
import com.studio.game.GameTestBase;

public class AnimationTest extends GameTestBase {
	private int message;

	@Test
	public void effectsEndByThemselvesAndThenSendTheirMessage() throws Throwable {
		gl(() -> {
			// Points the dispatcher at the manager whose update runs each frame below, so queued
			// telegrams get delivered.
			Settings.messageDispatcher = MessageManager.getInstance();
			// Tween can animate AnimBase only through a registered accessor such as this one,
			// which supplies POSITION.
			Tween.registerAccessor(AnimBase.class, new AnimBaseAccessor());
			SimpleAssetManager game = new SimpleAssetManager("game", "data/game/game.load");
			// update returns true once all assets are loaded.
			while (!game.update())
				;
			AnimationLoader loader = new AnimationLoader();
			loader.init("data/animation/animation.xml", game);
			AnimationManagerEx m = AnimationManagerEx.inst();
			// The manager is a singleton, so effects left by earlier tests are removed first.
			m.clear();

			SkeAnimation fail = (SkeAnimation) loader.newAnimation("fail");
			fail.state.setAnimation(0, "animation", false);
			fail.agentTarget = new Telegraph() {
				@Override
				public boolean handleMessage(Telegram msg) {
					message = msg.message;
					return true;
				}
			};
			fail.msgId = 2;
			fail.delay = 0.5f;
			m.addSimpleAnimation(fail);
			SkeAnimation fireball = (SkeAnimation) loader.newAnimation("fireball");
			fireball.state.setAnimation(0, "wait", true);
			// A looping track with manual set does not end by itself, so it is expected still to
			// be running after the frames.
			fireball.manual = true;
			m.addSimpleAnimation(fireball);
			VCGSpriteFont score = (VCGSpriteFont) loader.newAnimation("score");
			m.addSimpleAnimation(score).Action(Tween.to(score, AnimBaseAccessor.POSITION, 1).target(10, 20));

			SpriteBatch batch = new SpriteBatch();
			// 100 frames of 0.1 s make 10 s, well past the 0.5 s delay and the 1 s tween.
			for (int i = 0; i < 100; i++) {
				AnimationManagerEx.allUpdate(0.1f);
				batch.begin();
				AnimationManagerEx.allRender(batch);
				batch.end();
				MessageManager.getInstance().update();
			}
			batch.dispose();
			assertEquals(2, message);
			assertEquals(20, score.y, 0);
			assertTrue(fireball.isStarted() && !fireball.isFinish());
			fireball.setFinish(true);
			// Runs one more update with the looping effect now marked finished.
			AnimationManagerEx.allUpdate(0.1f);
			game.dispose();
		});
	}
}

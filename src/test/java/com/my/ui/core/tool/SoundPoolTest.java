/*
 * Replaces Gdx.audio with a MockAudio whose sounds only count their play calls, then loads a
 * SoundPool. Two back-to-back playSoundSlowTime calls for one sound must play it once, and
 * playSound must play nothing while sound is off.
 */
package com.my.ui.core.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockAudio;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockSound;
import com.badlogic.gdx.files.FileHandle;
import com.studio.game.GameTestBase;

public class SoundPoolTest extends GameTestBase {
	private int plays;

	@Test
	public void slowPlaysAreRateLimitedAndSoundOffIsSilent() throws Throwable {
		gl(() -> {
			Audio audio = Gdx.audio;
			Gdx.audio = new MockAudio() {
				@Override
				public Sound newSound(FileHandle file) {
					return new MockSound() {
						@Override
						public long play() {
							plays++;
							return 0;
						}
					};
				}
			};
			// Both the sound setting and Gdx.audio are global, so they are saved here and put back
			// in finally for later tests.
			boolean soundOn = Settings.inst().isSoundOn();
			try {
				SoundPool pool = new SoundPool("sound", "data/ogg/ogg2.load");
				// update returns true once loading has finished, so this loop spins until then.
				while (!pool.update())
					;
				Settings.inst().setSoundOn(true);
				pool.playSoundSlowTime(5, 770);
				// Made at once after the first call, this one falls inside the 770 limit and must
				// not play again.
				pool.playSoundSlowTime(5, 770);
				assertEquals(1, plays);
				Settings.inst().setSoundOn(false);
				pool.playSound(0);
				assertEquals(1, plays);
				pool.dispose();
			} finally {
				Settings.inst().setSoundOn(soundOn);
				Gdx.audio = audio;
			}
		});
	}
}

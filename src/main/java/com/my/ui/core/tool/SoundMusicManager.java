/*
 * Each click first lets the button flip its own checked state. The listener then stores the
 * opposite of that state in Settings and plays the click sound if sounds are on. The music
 * listener also makes the shared sound pool play or pause to match the new setting.
 */
package com.my.ui.core.tool;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.my.ui.core.tool.miniui.XmlImageButton;

/**
 * Hooks a sound and a music toggle button to the settings. A checked button means "off".
 */
public class SoundMusicManager {
	private final XmlImageButton soundBtn;
	private final XmlImageButton musicBtn;

	public SoundMusicManager(final Sound click, XmlImageButton soundBtn, XmlImageButton musicBtn) {
		this.soundBtn = soundBtn;
		this.musicBtn = musicBtn;
		soundBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Settings.inst().setSoundOn(!SoundMusicManager.this.soundBtn.isChecked());
				// The sound setting is read back after it is stored, so turning sounds on plays
				// the click and turning them off does not.
				if (click != null && Settings.inst().isSoundOn())
					click.play();
			}
		});
		musicBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Settings.inst().setMusicOn(!SoundMusicManager.this.musicBtn.isChecked());
				if (click != null && Settings.inst().isSoundOn())
					click.play();
				ZGdx.Res.SOUND.updateMusic();
			}
		});
	}

	/** Sets the buttons' checked state from the settings. */
	public void updateUi() {
		// With this off, the setChecked calls below send no ChangeEvent, and it stays off
		// afterwards.
		soundBtn.setProgrammaticChangeEvents(false);
		musicBtn.setProgrammaticChangeEvents(false);
		soundBtn.setChecked(!Settings.inst().isSoundOn());
		musicBtn.setChecked(!Settings.inst().isMusicOn());
	}
}

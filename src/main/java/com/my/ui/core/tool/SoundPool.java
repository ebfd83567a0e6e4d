package com.my.ui.core.tool;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * The sounds and music named in a {@code .load} list, by int id:
 * <pre>
 * sound &lt;id&gt; &lt;path&gt;
 * music &lt;id&gt; &lt;path&gt;
 * </pre>
 * Other kinds of lines belong to {@link SimpleAssetManager} and are skipped here. Sounds play only
 * while the sound setting is on, music only while the music setting is on. Until the list is loaded,
 * and for ids it does not name (a frame may still play the previous scene's sounds), play calls do
 * nothing.
 */
public class SoundPool extends Loadable {
	/** playSoundSlow plays one id at most once in this many milliseconds */
	static final int SLOW_MS = 50;
	private final AssetManager manager = new AssetManager();
	private final IntMap<String> soundPaths = new IntMap<String>();
	private final IntMap<String> musicPaths = new IntMap<String>();
	private final IntMap<Long> lastPlay = new IntMap<Long>();
	private Music playing;
	private boolean done;

	public SoundPool(String name, String loadListFile) {
		for (String[] entry : SimpleAssetManager.readList(loadListFile)) {
			if (entry[0].equals("sound")) {
				soundPaths.put(Integer.parseInt(entry[1]), entry[2]);
				manager.load(entry[2], Sound.class);
			} else if (entry[0].equals("music")) {
				musicPaths.put(Integer.parseInt(entry[1]), entry[2]);
				manager.load(entry[2], Music.class);
			}
		}
	}

	@Override
	public boolean update() {
		if (!done)
			done = manager.update();
		return done;
	}

	@Override
	public float getProgress() {
		return done ? 1 : Math.min(manager.getProgress(), 0.99f);
	}

	/** null until loaded, and for an id the list does not name */
	public Sound getSound(int id) {
		String path = soundPaths.get(id);
		return path != null && manager.isLoaded(path) ? manager.get(path, Sound.class) : null;
	}

	public void playSound(int id) {
		Sound sound = getSound(id);
		if (sound != null && Settings.inst().isSoundOn()) {
			sound.play();
			lastPlay.put(id, TimeUtils.millis());
		}
	}

	public void stopSound(int id) {
		Sound sound = getSound(id);
		if (sound != null)
			sound.stop();
	}

	/** For sounds that many things start in the same frame: at most one per {@link #SLOW_MS}. */
	public void playSoundSlow(int id) {
		playSoundSlowTime(id, SLOW_MS);
	}

	/** Plays only if at least ms milliseconds have passed since this id last played. */
	public void playSoundSlowTime(int id, int ms) {
		Long last = lastPlay.get(id);
		if (last == null || TimeUtils.timeSinceMillis(last) >= ms)
			playSound(id);
	}

	/** Loops music id; it starts (again) when the music setting is on. */
	public void playMusicLoop(int id) {
		String path = musicPaths.get(id);
		if (path == null || !manager.isLoaded(path))
			return;
		stopMusic();
		playing = manager.get(path, Music.class);
		playing.setLooping(true);
		if (Settings.inst().isMusicOn())
			playing.play();
	}

	/** Follows the music setting: plays or pauses the current music. */
	public void updateMusic() {
		if (playing != null) {
			if (Settings.inst().isMusicOn())
				playing.play();
			else
				playing.pause();
		}
	}

	private void stopMusic() {
		if (playing != null)
			playing.stop();
	}

	@Override
	public void dispose() {
		if (playing != null)
			playing.stop();
		manager.dispose();
	}
}

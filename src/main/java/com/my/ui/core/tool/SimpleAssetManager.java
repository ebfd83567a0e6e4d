/*
 * Reads a load list, queues each atlas on its own AssetManager while the object is built, and
 * keeps the anim entries aside. Repeated update() calls drive the loading. On the call that
 * finishes it, every animation is built once from the loaded regions. The getters look atlases up
 * by their list name, and they can be used only after loading has finished. They throw when an
 * atlas name or region is missing.
 */
package com.my.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The atlases and frame animations named in a {@code .load} list. One entry per line, {@code #}
 * comments and blank lines ignored:
 * <pre>
 * atlas &lt;name&gt; &lt;path&gt;
 * anim &lt;name&gt; &lt;atlas&gt; &lt;regionPrefix&gt; &lt;frameDuration&gt;
 * </pre>
 * Other kinds of lines (sound, music) belong to {@link SoundPool} and are skipped here.
 */
public class SimpleAssetManager extends Loadable {
	private final String name;
	private final AssetManager manager = new AssetManager();
	/**
	 * Maps each list name to its file path, which is also the AssetManager key.
	 */
	private final ObjectMap<String, String> atlasPaths = new ObjectMap<String, String>();
	/**
	 * Raw anim entries kept as fields: kind, name, atlas, region name and frame duration.
	 */
	private final Array<String[]> anims = new Array<String[]>();
	private final ObjectMap<String, Animation<Sprite>> animations = new ObjectMap<String, Animation<Sprite>>();
	/**
	 * Once set, update() no longer calls the manager and the animations are not rebuilt.
	 */
	private boolean done;

	public SimpleAssetManager(String name, String loadListFile) {
		this.name = name;
		// A line with fewer fields than its kind needs throws ArrayIndexOutOfBoundsException here.
		for (String[] entry : readList(loadListFile)) {
			if (entry[0].equals("atlas")) {
				atlasPaths.put(entry[1], entry[2]);
				// This only queues the atlas; nothing is read until update() runs.
				manager.load(entry[2], TextureAtlas.class);
			} else if (entry[0].equals("anim")) {
				anims.add(entry);
			}
		}
	}

	/** The entries of a .load list, each split on white space. */
	static Array<String[]> readList(String file) {
		Array<String[]> entries = new Array<String[]>();
		// Splitting on \n can leave a trailing \r on each line, and the trim below removes it.
		for (String line : Gdx.files.internal(file).readString("UTF-8").split("\n")) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#"))
				entries.add(line.split("\\s+"));
		}
		return entries;
	}

	@Override
	public boolean update() {
		if (!done && manager.update()) {
			for (String[] anim : anims) {
				Array<Sprite> frames = new Array<Sprite>();
				// findRegions returns every region with that name, the frames differing by index;
				// an empty result gives an animation with no frames.
				for (TextureAtlas.AtlasRegion region : getTextureAtlas(anim[2]).findRegions(anim[3]))
					frames.add(new Sprite(region));
				// anim[4] is seconds per frame, so 0.1 with 8 frames makes a 0.8 s cycle.
				animations.put(anim[1], new Animation<Sprite>(Float.parseFloat(anim[4]), frames));
			}
			done = true;
		}
		return done;
	}

	@Override
	public float getProgress() {
		// Progress is held at 0.99 until the animations are built, so 1 means everything is
		// usable.
		return done ? 1 : Math.min(manager.getProgress(), 0.99f);
	}

	public TextureAtlas getTextureAtlas(String atlas) {
		String path = atlasPaths.get(atlas);
		if (path == null)
			throw new IllegalArgumentException(name + " has no atlas " + atlas);
		return manager.get(path, TextureAtlas.class);
	}

	public TextureRegion findRegion(String atlas, String region) {
		TextureRegion r = getTextureAtlas(atlas).findRegion(region);
		if (r == null)
			throw new IllegalArgumentException("atlas " + atlas + " has no region " + region);
		return r;
	}

	/** path = "atlas/region" */
	public TextureRegion findRegionPath(String path) {
		// A path with no slash gives -1 here, and substring(0, -1) throws.
		int slash = path.indexOf('/');
		return findRegion(path.substring(0, slash), path.substring(slash + 1));
	}

	/** A new Sprite on every call. */
	public Sprite createSprite(String atlas, String region) {
		return new Sprite(findRegion(atlas, region));
	}

	public Sprite createSpritePath(String path) {
		return new Sprite(findRegionPath(path));
	}

	public SpriteDrawable getSpriteDrawable(String atlas, String region) {
		return new SpriteDrawable(createSprite(atlas, region));
	}

	/** null when the list names no such animation */
	public Animation<Sprite> getAnimation(String name) {
		return animations.get(name);
	}

	public Image newImage(String atlas, String region) {
		return new Image(findRegion(atlas, region));
	}

	public Image newImagePath(String path) {
		return new Image(findRegionPath(path));
	}

	public ImageButton newImageButton2(String atlas, String up, String checked) {
		// The down look is null, so only the up and checked looks are used.
		return new ImageButton(new TextureRegionDrawable(findRegion(atlas, up)), null,
				new TextureRegionDrawable(findRegion(atlas, checked)));
	}

	@Override
	public void dispose() {
		// This disposes the atlases too, so sprites, images and animations taken from them must no
		// longer be drawn.
		manager.dispose();
	}
}

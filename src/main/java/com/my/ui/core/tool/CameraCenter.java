package com.my.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Cameras fitted to the display.
 */
public class CameraCenter {
	private static CameraCenter inst;

	public static CameraCenter getInstance() {
		if (inst == null)
			inst = new CameraCenter();
		return inst;
	}

	/** A camera width wide and as tall as the display's shape gives, with (0,0) at bottom left. */
	public OrthographicCamera getWidthAdaptherCamera(float width) {
		float height = width * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		OrthographicCamera camera = new OrthographicCamera(width, height);
		camera.position.set(width / 2, height / 2, 0);
		camera.update();
		return camera;
	}
}

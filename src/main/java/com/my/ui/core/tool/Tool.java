package com.my.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Placement helpers.
 */
public class Tool {
	/** Centres the actor on (x, y). */
	public static void center(Actor a, float x, float y) {
		a.setPosition(x - a.getWidth() / 2, y - a.getHeight() / 2);
	}

	public static void center(Actor a, Vector2 v) {
		center(a, v.x, v.y);
	}

	public static void center(Sprite s, float x, float y) {
		s.setPosition(x - s.getWidth() / 2, y - s.getHeight() / 2);
	}

	/** Puts the sprite's origin on v. */
	public static void center2(Sprite s, Vector2 v) {
		s.setPosition(v.x - s.getOriginX(), v.y - s.getOriginY());
	}
}

package com.my.ui.core.tool.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Vertical scrolling of a tall table (the map) that must keep covering the view.
 */
public class ScrollTable {

	/** Scrolls the view over t by dy (t moves by -dy), keeping its y in [viewport height - totalHeight, 0]. */
	public static void moveY(Table t, float dy, float totalHeight) {
		float viewportH = t.getStage() == null ? 0 : t.getStage().getCamera().viewportHeight;
		t.setY(MathUtils.clamp(t.getY() - dy, viewportH - totalHeight, 0));
	}

	/** Puts the table's local y at the middle of the viewport, with the same clamp. */
	public static void moveCenter(Table t, float y, float viewportH, float totalHeight) {
		t.setY(MathUtils.clamp(viewportH / 2 - y, viewportH - totalHeight, 0));
	}
}

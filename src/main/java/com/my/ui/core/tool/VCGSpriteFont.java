package com.my.ui.core.tool;

import com.badlogic.gdx.graphics.Color;

/**
 * The floating number of a score.
 */
public class VCGSpriteFont extends SpriteFont {
	/** Switches to the score look: "+" and gold. */
	public void setScore() {
		prefix = "+";
		color.set(Color.GOLD);
	}
}

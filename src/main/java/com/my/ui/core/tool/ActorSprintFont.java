/*
 * Draws the actor's integer one character at a time in fixed-width slots, so the number keeps the
 * same layout as its value changes. The font is scaled to the actor's scale only for this draw and
 * reset to scale 1 afterwards.
 */
package com.my.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws an integer, one digit every OFFSET units (the font's own spacing when OFFSET is 0),
 * aligned about its position.
 */
public class ActorSprintFont extends Actor {
	public enum FontShowType {
		LEFT, CENTER, RIGHT
	}

	private final BitmapFont font;
	private int number;
	private int offset;
	private FontShowType showType = FontShowType.LEFT;

	public ActorSprintFont(BitmapFont font) {
		this.font = font;
	}

	public void setOFFSET(int offset) {
		this.offset = offset;
	}

	public void setShowType(FontShowType showType) {
		this.showType = showType;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A negative number keeps its '-', which gets a slot of its own like a digit.
		String s = String.valueOf(number);
		font.getData().setScale(getScaleX(), getScaleY());
		// Glyph advances are stored unscaled, so the width of '0' is multiplied by the x scale: an
		// advance of 20 at scale 1.5 gives slots 30 apart.
		float step = offset > 0 ? offset : font.getData().getGlyph('0').xadvance * getScaleX();
		float width = step * s.length();
		float x = getX();
		// For 3 characters 30 apart (width 90), CENTER starts 45 left of X and RIGHT starts 90
		// left, so the number ends at X.
		if (showType == FontShowType.CENTER) {
			x -= width / 2;
		} else if (showType == FontShowType.RIGHT) {
			x -= width;
		}
		// The parent's alpha is multiplied in so the digits fade with their group.
		font.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		for (int i = 0; i < s.length(); i++) {
			// BitmapFont draws down from the given y, so adding the cap height puts the digits'
			// baseline at Y.
			font.draw(batch, s.substring(i, i + 1), x + i * step, getY() + font.getCapHeight());
		}
		// Only the scale is reset; the colour set above stays on the font.
		font.getData().setScale(1);
	}
}

package com.my.ui.core.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.my.ui.core.tool.animation.AnimBase;

/**
 * A number drawn at a point with libGDX's built-in font; it lasts as long as its tweens.
 */
public class SpriteFont extends AnimBase {
	public enum FontShowType {
		LEFT, CENTER, RIGHT
	}

	/** the built-in font is small: scale 1 draws it this many times bigger */
	private static final float BASE_SCALE = 2;
	private static BitmapFont font;
	private final GlyphLayout layout = new GlyphLayout();
	protected String prefix = "";
	protected final Color color = new Color(Color.WHITE);
	private int number;
	private FontShowType showType = FontShowType.LEFT;

	public void setNumber(int number) {
		this.number = number;
	}

	public void setShowType(FontShowType showType) {
		this.showType = showType;
	}

	@Override
	protected boolean act(float delta) {
		return true;
	}

	@Override
	public void draw(Batch batch) {
		if (font == null)
			font = new BitmapFont();
		font.getData().setScale(Math.max(0.01f, BASE_SCALE * scale));
		font.setColor(color.r, color.g, color.b, color.a * alpha);
		layout.setText(font, prefix + number);
		float left = x;
		if (showType == FontShowType.CENTER)
			left -= layout.width / 2;
		else if (showType == FontShowType.RIGHT)
			left -= layout.width;
		font.draw(batch, layout, left, y + layout.height / 2);
		font.getData().setScale(1);
		font.setColor(Color.WHITE);
	}
}

package com.my.ui.core.tool.miniui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * A button of a layout, with the XML's id. Its children take no hits: a touch inside it always
 * targets the button itself.
 */
public class XmlImageButton extends ImageButton {
	int id;

	public XmlImageButton(ImageButtonStyle style) {
		super(style);
	}

	public int getId() {
		return id;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && getTouchable() != Touchable.enabled) return null;
		if (!isVisible()) return null;
		return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
	}
}

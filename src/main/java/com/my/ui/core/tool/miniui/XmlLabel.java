package com.my.ui.core.tool.miniui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label of a layout.
 */
public class XmlLabel extends Label {

	public XmlLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	/** The text read as an int. */
	public int getNumber() {
		return Integer.parseInt(getText().toString().trim());
	}
}

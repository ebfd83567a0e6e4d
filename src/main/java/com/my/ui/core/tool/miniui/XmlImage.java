package com.my.ui.core.tool.miniui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An image of a layout, with the XML's id and its tag (the actor the "tag" attribute names).
 */
public class XmlImage extends Image {
	int id;
	Object tag;

	public XmlImage(Drawable drawable) {
		super(drawable);
	}

	public int getId() {
		return id;
	}

	public Object getTag() {
		return tag;
	}
}

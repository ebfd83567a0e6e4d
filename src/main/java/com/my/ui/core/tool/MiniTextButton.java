package com.my.ui.core.tool;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A button with up, down and checked looks and a label on it.
 */
public class MiniTextButton extends Button {
	public MiniTextButton(Drawable up, Drawable down, Drawable checked) {
		super(up, down, checked);
	}

	public void addLabel(Label label) {
		add(label);
	}
}

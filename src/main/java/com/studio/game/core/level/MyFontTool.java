/*
 * Provides localized text and labels. parse takes the bitmap font stored in the pool under the ttf
 * key, and the label helpers pair that font with text looked up by key in lanMap.
 */
package com.studio.game.core.level;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.my.ui.core.tool.MulteFontPool;

public class MyFontTool extends MulteFontPool {
 
	public MyFontTool(String lan, String txt, String ttf) {
		super(lan, txt, ttf);
	}

	@Override
	public void parse() {
		setBitmapFont((BitmapFont) get(ttf));
	}

	public String getTxt(String key) {
		return lanMap.get(key);
	}

	public String getTxt(String key, String str) {
		String value = lanMap.get(key);
		// Replaces every "<<x>>" placeholder: for example, "Level <<x>>" with "3" becomes "Level
		// 3".
		value = value.replace("<<x>>", str);
		return value;
	}

	public Label.LabelStyle getLabelStyle(Drawable d) {
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = getBitmapFont();
		labelStyle.background = d;
		return labelStyle;
	}

	public Label getLabel(String key, Drawable d) {
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = getBitmapFont();
		labelStyle.background = d;
		// Each call creates a new style, but every label shares the one font set by parse.
		Label label = new Label(getTxt(key), labelStyle);
		return label;
	}

	public Label getLabel(String key) {
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = getBitmapFont();
		Label label = new Label(getTxt(key), labelStyle);
		return label;
	}
}

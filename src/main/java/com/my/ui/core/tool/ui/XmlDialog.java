package com.my.ui.core.tool.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;

/**
 * A listener for overlay layouts that is not a screen; it opens and closes them through its
 * screen.
 */
public class XmlDialog implements XmlUiListener {
	protected StageScreen parentScreen;

	public XmlDialog(StageScreen screen) {
		this.parentScreen = screen;
	}

	public void onInit(XmlMiniUiLayout layout) {
	}

	public void onShow(XmlMiniUiLayout layout) {
	}

	public void onHide(XmlMiniUiLayout layout) {
	}

	public void onPause(XmlMiniUiLayout layout) {
	}

	public void onResume(XmlMiniUiLayout layout) {
	}

	public void onAutoClose(InputEvent event) {
	}
}

package com.my.ui.core.tool.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;

/**
 * Receives a layout's life-cycle calls. The XML's click handlers and setters are looked up by
 * name on the same object.
 */
public interface XmlUiListener {
	void onInit(XmlMiniUiLayout layout);

	void onShow(XmlMiniUiLayout layout);

	void onHide(XmlMiniUiLayout layout);

	void onPause(XmlMiniUiLayout layout);

	void onResume(XmlMiniUiLayout layout);

	void onAutoClose(InputEvent event);
}

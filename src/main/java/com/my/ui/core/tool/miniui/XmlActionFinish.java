package com.my.ui.core.tool.miniui;

/**
 * Told when an action made by {@link XmlActionsEx#notAction} runs.
 */
public interface XmlActionFinish {
	void actionFinish(Object params, String tag);
}

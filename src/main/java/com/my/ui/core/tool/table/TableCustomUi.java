package com.my.ui.core.tool.table;

/**
 * A table that lays itself out in the bounds it is given.
 */
public interface TableCustomUi {
	void uiLayout(float x, float y, float w, float h);
}

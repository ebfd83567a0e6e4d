package com.my.ui.core.tool.miniui;

/**
 * Base of plain holders of layout actors.
 */
public class XmlModel {
}

package com.my.ui.core.tool.miniui;

/**
 * Run when a layout's animation ends, or at each step of a named action sequence; then
 * {@link #execute} is that step.
 */
public class XmlRunnable {
	public XmlExecute execute;

	public void run() {
	}
}

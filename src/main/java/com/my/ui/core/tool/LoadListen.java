/*
 * Receives the StageLoad that finished loading all registered asset sets.
 */
package com.my.ui.core.tool;

public interface LoadListen {
	void loadFinish(StageLoad stageLoad);
}

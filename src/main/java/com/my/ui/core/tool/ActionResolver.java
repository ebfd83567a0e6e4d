package com.my.ui.core.tool;

import com.my.ui.core.tool.bill.BillItem;

/**
 * The platform's side of the game: store, billing, leaderboard and the ad hooks around the panels.
 */
public interface ActionResolver {
	void showGooglePlay();

	void showRate();

	/** @return true when the item was bought */
	boolean onBuyItem(BillItem item);

	/** phase 0 before, 1 after the pause panel appears */
	void showPause(int phase);

	void hidePause();

	void showPass(int phase);

	void showOver(int phase);
}

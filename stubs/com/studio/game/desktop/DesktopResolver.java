// Stands in for the platform side of the game (store billing, leaderboard, rating page and the ad
// hooks around the panels), which only a phone build has: purchases answer unpaid, the other calls
// log what they were asked.
package com.studio.game.desktop;

import com.badlogic.gdx.Gdx;
import com.my.ui.core.tool.ActionResolver;
import com.my.ui.core.tool.bill.BillItem;

public class DesktopResolver implements ActionResolver {
	private static final String TAG = "platform";

	@Override
	public void showGooglePlay() {
		Gdx.app.log(TAG, "show leaderboard");
	}

	@Override
	public void showRate() {
		Gdx.app.log(TAG, "show rating page");
	}

	@Override
	public boolean onBuyItem(BillItem item) {
		Gdx.app.log(TAG, "buy " + item.getSkuId() + " (" + item.getNumber() + " " + item.getType() + "): not paid");
		return false;
	}

	@Override
	public void showPause(int phase) {
		Gdx.app.log(TAG, "pause panel, phase " + phase);
	}

	@Override
	public void hidePause() {
		Gdx.app.log(TAG, "pause panel hidden");
	}

	@Override
	public void showPass(int phase) {
		Gdx.app.log(TAG, "pass panel, phase " + phase);
	}

	@Override
	public void showOver(int phase) {
		Gdx.app.log(TAG, "game over panel, phase " + phase);
	}
}

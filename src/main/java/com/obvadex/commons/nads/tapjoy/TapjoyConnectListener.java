package com.obvadex.commons.nads.tapjoy;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.tapjoy.TJConnectListener;

/**
 * Continues a pending load once Tapjoy connects.
 */
class TapjoyConnectListener implements TJConnectListener {
    final TapjoyVideoAd owner;

    TapjoyConnectListener(TapjoyVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectSuccess() {
        if (Logger.isDebug()) {
            Logger.debug("TapjoyVideo onConnectSuccess --");
        }
        owner.loadVideo();
    }

    @Override
    public void onConnectFailure() {
        if (Logger.isDebug()) {
            Logger.debug("TapjoyVideo onConnectFailure --");
        }
        owner.loading = false;
        // Failure goes to the manager's adapter listener with a generic AdBase, not to the owner's
        // callback.
        AdManager.getInstance().adapterListener.onAdError(new AdBase("tapjoy", "APP_KEY"), "tapjoy sdk connect fail!", null);
    }
}

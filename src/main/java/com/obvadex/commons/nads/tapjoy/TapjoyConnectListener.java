/*
 * Receives the outcome of the Tapjoy SDK connect that TapjoyVideoAd.initTapjoy starts. On success
 * it continues the owner's pending load through loadVideo. On failure it clears the owner's
 * loading flag and reports an error for the owner's ad data.
 */
package com.obvadex.commons.nads.tapjoy;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.nads.AdManager;
import com.tapjoy.TJConnectListener;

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
        // The placement request only starts here when loadAd had to connect first.
        owner.loadVideo();
    }

    @Override
    public void onConnectFailure() {
        if (Logger.isDebug()) {
            Logger.debug("TapjoyVideo onConnectFailure --");
        }
        owner.loading = false;
        // Failure goes to the manager's adapter listener with the ad being loaded, not to the
        // owner's callback.
        AdManager.getInstance().adapterListener.onAdError(owner.adData, "tapjoy sdk connect fail!", null);
    }
}

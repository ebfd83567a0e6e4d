/*
 * Builds a fresh interstitial for the placement named by the owner's current best bid, attaches
 * the owner's listener, reports load start, and loads the ad from that bid's payload;
 * owner.bidResponse must be non-null when this runs.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.plugin.AppContext;
import com.facebook.ads.InterstitialAd;

class FbiddingInterstitialLoadTask implements Runnable {
    final FbiddingInterstitial owner;

    FbiddingInterstitialLoadTask(final FbiddingInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.interstitialAd = new InterstitialAd(AppContext.context, owner.bidResponse.getPlacementId());
        owner.interstitialAd.setAdListener(owner.createAdListener());
        owner.adListener.onLoadStart(owner.adBase);
        owner.interstitialAd.loadAdFromBid(owner.bidResponse.getPayload());
        // Cleared after its payload is handed over, so the next successful bid task treats any
        // best bid as a change and resets the notify flags.
        owner.bidResponse = null;
    }
}

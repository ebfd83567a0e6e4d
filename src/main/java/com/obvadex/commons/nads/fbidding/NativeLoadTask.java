/*
 * Turns the owner's chosen bid into a loading NativeAd. It builds the ad from the bid's placement
 * id, attaches a fresh listener, reports the load start and loads from the bid payload.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.plugin.AppContext;
import com.facebook.ads.NativeAd;

class NativeLoadTask implements Runnable {
    private final FbiddingNative owner;

    NativeLoadTask(FbiddingNative owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.nativeAd = new NativeAd(AppContext.context, owner.bidResponse.getPlacementId());
        // The AdChoices mark of the previous ad does not belong to this one.
        owner.adChoicesView = null;
        owner.nativeAd.setAdListener(owner.createAdListener());
        owner.callback.onAdStartLoad(owner.ad);
        owner.nativeAd.loadAdFromBid(owner.bidResponse.getPayload());
        // Clearing bidResponse stops the same bid from being loaded twice; run needs a non-null
        // bidResponse, or getPlacementId throws a NullPointerException.
        owner.bidResponse = null;
    }
}

/*
 * Relays SDK native ad events for a FbiddingNative to its callback, passing owner.ad rather than
 * the SDK's Ad argument. The error and load handlers first clear the owner's loading flag and set
 * loaded to false or true, so the owner's state is settled before the callback runs. Click and
 * impression only forward, and media download only logs in debug builds.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.log.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeAdListenerImpl implements NativeAdListener {
    private final FbiddingNative owner;

    NativeAdListenerImpl(FbiddingNative owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        owner.loading = false;
        owner.loaded = false;
        // The message is the numeric error code, then " Message: ->", then the SDK's error text.
        owner.callback.onAdError(owner.ad, error.getErrorCode() + " Message: ->" + error.getErrorMessage(), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loading = false;
        owner.loaded = true;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        owner.callback.onAdShow(owner.ad);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (Logger.isDebug()) {
            Logger.d("FacebookNativeBidding ad finished downloading all assets.");
        }
    }
}

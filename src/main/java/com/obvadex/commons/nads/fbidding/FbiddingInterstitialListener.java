/*
 * Relays the interstitial's ad events to the owner's adListener, always passing the owner's
 * adBase. A completed load first marks the owner loaded and not loading, while dismissal and
 * errors clear both flags so a fresh load can start; display events are ignored.
 */
package com.obvadex.commons.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FbiddingInterstitialListener implements InterstitialAdListener {
    final FbiddingInterstitial owner;

    FbiddingInterstitialListener(final FbiddingInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        owner.loaded = false;
        owner.loading = false;
        owner.adListener.onDismissed(owner.adBase);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        owner.loaded = false;
        owner.loading = false;
        // The SDK error's code and message are joined into one text, e.g. code 2 and message X
        // give "2 Message: ->X", with no exception attached.
        owner.adListener.onError(owner.adBase, error.getErrorCode() + " Message: ->" + error.getErrorMessage(), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onLoaded(owner.adBase);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.adListener.onClicked(owner.adBase);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        owner.adListener.onImpression(owner.adBase);
    }
}

/*
 * Relays events from the banner view to the shared manager. It updates the loaded and loading
 * flags and forwards errors, loads, clicks and impressions to the manager's adListener, always
 * with the manager's current ad.
 */
package com.obvadex.commons.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FbiddingBannerAdListener implements AdListener {
    final BannerAdManager banner;

    FbiddingBannerAdListener(BannerAdManager banner) {
        this.banner = banner;
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        this.banner.loaded = false;
        this.banner.loading = false;
        // The error code and message are joined into one string, and the third argument is passed
        // as null.
        this.banner.adListener.onError(this.banner.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
    }


    @Override
    public void onAdLoaded(Ad ad) {
        this.banner.loaded = true;
        // Clearing readyToLoad blocks further loadAd() calls until reload() or destroy() is called.
        this.banner.readyToLoad = false;
        this.banner.loading = false;
        this.banner.adListener.onLoaded(this.banner.ad);
    }


    @Override
    public void onAdClicked(Ad ad) {
        this.banner.adListener.onClicked(this.banner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.banner.adListener.onImpression(this.banner.ad);
    }
}

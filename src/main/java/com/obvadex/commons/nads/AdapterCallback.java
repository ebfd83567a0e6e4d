/*
 * Receives every loader event and updates AdManager's cache state, the retry counter and
 * impression counts. It then forwards a type and name pair to the app's AdListener when one is
 * set. Cache calls run only when both the ad and its type are non-null. Listener calls run even
 * without an ad, passing nulls.
 */
package com.obvadex.commons.nads;

import com.obvadex.commons.ads.AdListener;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.listener.AdCallback;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.util.Logger;

/**
 * The hub of all loader events: keeps AdManager's cache bookkeeping and the impression counts,
 * and passes each event on to the app's AdListener. An event may come without its ad.
 */
class AdapterCallback implements AdCallback {
    final AdManager adManager;

    AdapterCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdInit(AdBase ad) {
        log("init", ad);
    }

    @Override
    public void onAdStartLoad(AdBase ad) {
        log("startLoad", ad);
    }

    @Override
    public void onAdLoadSucceeded(AdBase ad) {
        log("loaded", ad);
        // On a load, the ad gets a timestamp, AdManager records the cache hit, and the type's
        // retry count starts over.
        if (ad != null && ad.type != null) {
            ad.adLoadedTime = System.currentTimeMillis();
            adManager.onCacheSuccess(ad);
            AdCacheManager.getInstance().resetRetryTimes(ad.type);
        }
        AdListener listener = adManager.adListener;
        if (listener != null) listener.onAdLoaded(type(ad), name(ad));
    }

    @Override
    public void onAdError(AdBase ad, String error, Exception e) {
        log("error " + error, ad);
        if (ad != null && ad.type != null) {
            // A failed load goes back to AdManager as a cache failure; the message is only logged
            // and passed to the listener.
            adManager.onCacheFailed(ad);
        }
        AdListener listener = adManager.adListener;
        if (listener != null) listener.onAdError(type(ad), name(ad), error);
    }

    @Override
    public void onAdNoFound(AdBase ad) {
        // No fill is treated as an error with the text "no fill", so it takes the same
        // cache-failure path.
        onAdError(ad, "no fill", null);
    }

    @Override
    public void onAdShow(AdBase ad) {
        log("show", ad);
        // Only a PriorityAd with an impressions record is counted; other ads, and a null ad, skip
        // the count.
        if (ad instanceof PriorityAd && ((PriorityAd) ad).current_impressions != null) {
            ((PriorityAd) ad).current_impressions.had_impressions++;
        }
        // Unlike the load and close paths, this call is made even when ad is null.
        AdCacheManager.getInstance().onAdShown(ad);
        AdListener listener = adManager.adListener;
        if (listener != null) listener.onAdShow(type(ad), name(ad));
    }

    @Override
    public void onAdClicked(AdBase ad) {
        AdListener listener = adManager.adListener;
        if (listener != null) listener.onAdClicked(type(ad), name(ad));
    }

    @Override
    public void onAdClosed(AdBase ad) {
        log("closed", ad);
        if (ad != null && ad.type != null) {
            // A closed ad is reset in AdManager's cache state, so the type can be loaded again.
            adManager.onCacheReset(ad);
        }
        AdListener listener = adManager.adListener;
        if (listener != null) listener.onAdClosed(type(ad), name(ad));
    }

    @Override
    public void onAdViewEnd(AdBase ad) {
        log("viewEnd", ad);
    }

    @Override
    public void onRewarded(AdBase ad) {
        AdListener listener = adManager.adListener;
        if (listener != null) listener.onRewarded(type(ad), name(ad));
    }

    /**
     * Null-safe accessors let every listener and log call run when an event arrives without its
     * ad.
     */
    private static String type(AdBase ad) {
        return ad == null ? null : ad.type;
    }

    private static String name(AdBase ad) {
        return ad == null ? null : ad.name;
    }

    private static void log(String event, AdBase ad) {
        if (Logger.isEnabled()) {
            Logger.logDebug("NGAds_AdapterCallback_" + event + "_type: " + type(ad) + "_name: " + name(ad));
        }
    }
}

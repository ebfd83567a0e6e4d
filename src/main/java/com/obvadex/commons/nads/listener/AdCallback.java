package com.obvadex.commons.nads.listener;

import com.obvadex.commons.ads.model.AdBase;

/**
 * Events from an ad network loader to the manager. The ad may be null when the network reports
 * an event before any ad is bound; error and exception may be null too.
 */
public interface AdCallback {
    void onAdInit(AdBase ad);

    void onAdStartLoad(AdBase ad);

    void onAdLoadSucceeded(AdBase ad);

    void onAdError(AdBase ad, String error, Exception e);

    /** The network has no ad to fill the placement. */
    void onAdNoFound(AdBase ad);

    void onAdShow(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdClosed(AdBase ad);

    /** A video played to its end. */
    void onAdViewEnd(AdBase ad);

    void onRewarded(AdBase ad);
}

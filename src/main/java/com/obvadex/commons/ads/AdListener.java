package com.obvadex.commons.ads;

/**
 * The app's ad events. type is "banner", "interstitial", "video" or "native", name the network;
 * either may be null when a network reports an event without its ad.
 */
public interface AdListener {
    void onAdLoaded(String type, String name);

    void onAdShow(String type, String name);

    void onAdClicked(String type, String name);

    void onAdClosed(String type, String name);

    void onRewarded(String type, String name);

    void onAdError(String type, String name, String message);
}

package com.obvadex.commons.ads.model;

/**
 * One configured ad unit: its type ("banner", "interstitial", "video" or "native"), network name,
 * ad id and the page it is shown on.
 */
public class AdBase {
    public String type;
    public String name;
    public String adId;
    public String page;
    /** When the ad last finished loading, in ms; 0 while it is not loaded. */
    public long adLoadedTime;

    public AdBase(String type, String name) {
        this.type = type;
        this.name = name;
    }
}

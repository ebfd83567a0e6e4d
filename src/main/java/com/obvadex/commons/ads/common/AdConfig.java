package com.obvadex.commons.ads.common;

/** Global ad flags, set by the app before AdManager.loadAds(). */
public class AdConfig {
    /** Leaves several interstitial loaders out. */
    public static boolean lite = false;
    /** Overlays go into android.R.id.content (below an action bar) instead of the decor view. */
    public static boolean useContentRoot = true;
    /** Audience Network test device, or null. */
    public static String testDeviceId = null;
    public static boolean childDirected = false;
}

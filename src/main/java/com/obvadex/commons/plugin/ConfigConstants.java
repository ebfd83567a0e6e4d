package com.obvadex.commons.plugin;

public class ConfigConstants {
    /** Passed to StringCodec.decode; the encoding hides nothing. */
    public static final String KEY = "ads";
    /** Where AdCacheStore.update() downloads the ad config; null means no download. */
    public static String CONFIG_URL = null;
}

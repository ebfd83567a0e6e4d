package com.obvadex.commons.ads.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Build-time network switches. Every network this build carries is on, so its loaders register
 * and the config entries that name it can be served.
 */
public class PlatformSwitch {
    private static final Set<String> ENABLED = new HashSet<>(Arrays.asList(
            "fineadboost", "admob", "facebook", "appnext", "annative", "applovin", "alnative",
            "vungle", "unityads", "duapps", "ironsrc", "mobvista", "batmobi", "inneractive",
            "heyzap", "tapjoy"));

    public static boolean isEnabled(String platform) {
        return ENABLED.contains(platform);
    }
}

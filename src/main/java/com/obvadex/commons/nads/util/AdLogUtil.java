package com.obvadex.commons.nads.util;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.util.Logger;

public class AdLogUtil {

    public static void log(String prefix, AdBase ad) {
        if (ad == null) {
            Logger.logDebug(prefix + "null");
        } else {
            Logger.logDebug(prefix + "type: " + ad.type + "_name: " + ad.name + "_adId: " + ad.adId + "_page: " + ad.page);
        }
    }
}

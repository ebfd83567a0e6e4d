/*
 * Starts the Tapjoy connect through the TapjoyVideoAd singleton, unless the SDK is already
 * connected, in which case it only logs and returns.
 */
package com.obvadex.commons.nads.tapjoy;

import com.tapjoy.Tapjoy;

import com.obvadex.commons.log.Logger;

public class TapjoyInitializer {

    public static void init(){
        if (Tapjoy.isConnected()) {
            if (Logger.isDebug()) Logger.log("TapjoySDK", "initAd","tapjoy", null, null, "TapjoySDK isConnected");
            return;
        }

        if (Logger.isDebug()) Logger.log("TapjoySDK", "initAd", "tapjoy", null, null, "init ad");
        // initTapjoy connects only once loadAd has parsed appKey and placementName; before that it
        // just logs.
        TapjoyVideoAd.getInstance().initTapjoy();
    }
}

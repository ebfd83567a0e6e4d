// Stand-in for the AppLovin SDK set-up helper: no AppLovin SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.applovin;

public class AppLovinHelper {
    public static void release() {
    }
}

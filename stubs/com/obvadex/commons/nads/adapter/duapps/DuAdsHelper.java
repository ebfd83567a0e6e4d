// Stand-in for the DU SDK set-up helper: no DU SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.duapps;

public class DuAdsHelper {
    public static void release() {
    }
}

// Stand-in for the Batmobi SDK set-up helper: no Batmobi SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.batmobi;

public class BatmobiHelper {
    public static void release() {
    }
}

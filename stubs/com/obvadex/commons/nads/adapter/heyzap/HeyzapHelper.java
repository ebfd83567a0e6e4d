// Stand-in for the Heyzap SDK set-up helper: no Heyzap SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.heyzap;

public class HeyzapHelper {
    public static void release() {
    }
}

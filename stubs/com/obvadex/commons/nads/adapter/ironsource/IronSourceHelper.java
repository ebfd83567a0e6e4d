// Stand-in for the IronSource SDK set-up helper: no IronSource SDK here, so there is nothing to set up.
package com.obvadex.commons.nads.adapter.ironsource;

import android.app.Activity;

public class IronSourceHelper {
    public static void release(String appKey) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}

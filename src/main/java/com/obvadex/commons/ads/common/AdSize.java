package com.obvadex.commons.ads.common;

import android.app.Activity;

/** Screen metrics of the app's activity. */
public class AdSize {
    public static float density = 1f;

    public static void init(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
    }
}

// Stand-in for the Audience Network ad server: it serves an ad for a payload its bid auction issued for the same placement and format.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class AdServer {
    /** How long a shown full-screen ad stays up before the user closes it, in ms. */
    static final long SHOW_TIME_MS = 1000;

    private AdServer() {
    }

    static boolean serves(String placementId, String format, String payload) {
        return payload != null && placementId != null && payload.startsWith(placementId + ":" + format + ":");
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}

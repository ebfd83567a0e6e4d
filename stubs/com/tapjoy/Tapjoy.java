// Stand-in for the Tapjoy SDK: connect with an app key, then placements by name.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;
    static Activity activity;

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
        Tapjoy.activity = activity;
    }

    /** Connects when there is a context and an app key, and answers on the main looper. */
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, final TJConnectListener listener) {
        final boolean ok = context != null && sdkKey != null && !sdkKey.isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                connected |= ok;
                if (ok) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        }, 0);
        return ok;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}

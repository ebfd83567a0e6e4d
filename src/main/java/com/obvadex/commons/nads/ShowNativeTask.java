/*
 * Runnable that asks AdManager for the page's ready native and stores it as the shown native. It
 * then has NativeManager place the native at the given rectangle.
 */
package com.obvadex.commons.nads;

import android.app.Activity;

import com.obvadex.commons.ads.common.AdType;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.display.NativeManager;

/** Records the ready native as shown and puts it on screen through NativeManager. */
class ShowNativeTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final int x, y, width, height;
    final String page;

    ShowNativeTask(AdManager adManager, Activity activity, int x, int y, int width, int height, String page) {
        this.adManager = adManager;
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.page = page;
    }

    @Override
    public void run() {
        AdLoaderBase ad = adManager.getReadyAdapter("native", page);
        // When no native is ready, the previous shown entry stays, yet NativeManager is still
        // called with the same arguments.
        if (ad != null) {
            // HideNativeTask reads this entry when it is created, to pick which ad's mutex rules
            // to restore.
            adManager.shownAdapters.put(AdType.TYPE_NATIVE_HASH, ad);
        }
        NativeManager.getInstance().showNative(activity, x, y, width, height, page);
    }
}

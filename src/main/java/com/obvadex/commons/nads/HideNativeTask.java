package com.obvadex.commons.nads;

import com.obvadex.commons.ads.common.AdType;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.display.NativeManager;

/**
 * Hides the native view. The shown native is taken when the task is made, since resetAd forgets
 * it right after posting; its going away lets the mutex rules bring the banner back.
 */
class HideNativeTask implements Runnable {
    final AdManager adManager;
    final AdLoaderBase shown;

    HideNativeTask(AdManager adManager) {
        this.adManager = adManager;
        this.shown = adManager.shownAdapters.get(AdType.TYPE_NATIVE_HASH);
    }

    @Override
    public void run() {
        NativeManager.getInstance().hideNative();
        adManager.nativeShowing = false;
        if (shown != null) {
            adManager.onShowMutexPublic(shown.getAdBase());
        }
    }
}

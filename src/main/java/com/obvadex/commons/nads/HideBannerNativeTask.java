package com.obvadex.commons.nads;

import com.obvadex.commons.nads.display.BannerManager;

/** Mutex restore: brings the banner back after the native that hid it has gone. */
class HideBannerNativeTask implements Runnable {
    final AdManager adManager;

    HideBannerNativeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().resumeBanner();
    }
}

package com.obvadex.commons.nads;

import com.obvadex.commons.nads.display.BannerManager;

/** Mutex restore: brings the banner back after the interstitial that hid it has closed while a native shows. */
class HideBannerMutexTask implements Runnable {
    final AdManager adManager;

    HideBannerMutexTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().resumeBanner();
    }
}

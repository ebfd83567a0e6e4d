package com.obvadex.commons.nads;

import com.obvadex.commons.nads.display.BannerManager;

/** Mutex restore: brings the banner back after the interstitial that hid it has closed while a native shows. */
class ResumeBannerMutexTask implements Runnable {
    final AdManager adManager;

    ResumeBannerMutexTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().resumeBanner();
    }
}

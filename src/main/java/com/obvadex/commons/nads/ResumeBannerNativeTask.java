package com.obvadex.commons.nads;

import com.obvadex.commons.nads.display.BannerManager;

/** Mutex restore: brings the banner back after the native that hid it has gone. */
class ResumeBannerNativeTask implements Runnable {
    final AdManager adManager;

    ResumeBannerNativeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        BannerManager.getInstance().resumeBanner();
    }
}

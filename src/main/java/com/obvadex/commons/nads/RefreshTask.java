package com.obvadex.commons.nads;

import java.util.TimerTask;

/** Every 5 s: a cache pass for each type, posted to the main thread. */
class RefreshTask extends TimerTask {
    final AdManager adManager;

    RefreshTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        adManager.postCacheRequest("interstitial");
        adManager.postCacheRequest("video");
        adManager.postCacheRequest("banner");
        adManager.postCacheRequest("native");
    }
}

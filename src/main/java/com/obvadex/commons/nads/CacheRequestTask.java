/*
 * Runnable that, when run, starts AdManager's cache pass for the single ad type it was given.
 */
package com.obvadex.commons.nads;

class CacheRequestTask implements Runnable {
    final AdManager adManager;
    final String adType;

    CacheRequestTask(AdManager adManager, String adType) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void run() {
        adManager.cacheAds(adType);
    }
}

/*
 * Runnable that defers one interstitial show. It holds the adapter and page from construction and
 * passes both to AdManager.showInterstitialAdapter when run. ShowInterstitialGiftTask reuses it
 * unchanged.
 */
package com.obvadex.commons.nads;

import com.obvadex.commons.nads.adapter.AdLoaderBase;

class ShowInterstitialTask implements Runnable {
    final AdManager adManager;
    final AdLoaderBase adapter;
    final String page;

    ShowInterstitialTask(AdManager adManager, AdLoaderBase adapter, String page) {
        this.adManager = adManager;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        adManager.showInterstitialAdapter(adapter, page);
    }
}

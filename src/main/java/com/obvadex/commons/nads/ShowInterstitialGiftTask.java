package com.obvadex.commons.nads;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.AdLoaderBase;

/** The gift interstitial takes the same show path; isCachedAd and the ad are what the caller saw. */
class ShowInterstitialGiftTask implements Runnable {
    final AdManager adManager;
    final AdLoaderBase adapter;
    final String page;

    ShowInterstitialGiftTask(AdManager adManager, AdLoaderBase adapter, String page,
                             boolean isCachedAd, AdBase adBase) {
        this.adManager = adManager;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        adManager.showInterstitialAdapter(adapter, page);
    }
}

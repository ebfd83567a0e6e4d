package com.obvadex.commons.nads;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.AdLoaderBase;

/** The gift interstitial takes the same show path; isCachedAd and the ad are what the caller saw. */
class ShowInterstitialGiftTask extends ShowInterstitialTask {

    ShowInterstitialGiftTask(AdManager adManager, AdLoaderBase adapter, String page,
                             boolean isCachedAd, AdBase adBase) {
        super(adManager, adapter, page);
    }
}

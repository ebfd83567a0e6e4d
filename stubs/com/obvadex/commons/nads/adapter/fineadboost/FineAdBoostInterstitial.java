// Stand-in for the house-ad (FineAdBoost) interstitial adapter: no house ads here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.fineadboost;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FineAdBoostInterstitial extends AbstractInterstitialAd {
    private static final FineAdBoostInterstitial INSTANCE = new FineAdBoostInterstitial();

    public static FineAdBoostInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

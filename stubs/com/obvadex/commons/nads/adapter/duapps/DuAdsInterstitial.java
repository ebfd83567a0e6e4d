// Stand-in for the DU interstitial adapter: no DU SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.duapps;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class DuAdsInterstitial extends AbstractInterstitialAd {
    private static final DuAdsInterstitial INSTANCE = new DuAdsInterstitial();

    public static DuAdsInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

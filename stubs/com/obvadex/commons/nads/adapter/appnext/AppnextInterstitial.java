// Stand-in for the Appnext interstitial adapter: no Appnext SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.appnext;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppnextInterstitial extends AbstractInterstitialAd {
    private static final AppnextInterstitial INSTANCE = new AppnextInterstitial();

    public static AppnextInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

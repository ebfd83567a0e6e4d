// Stand-in for the AppLovin interstitial adapter: no AppLovin SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.applovin;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppLovinInterstitial extends AbstractInterstitialAd {
    private static final AppLovinInterstitial INSTANCE = new AppLovinInterstitial();

    public static AppLovinInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the AppLovin native interstitial adapter: no AppLovin SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.applovin;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppLovinNativeAdapter extends AbstractInterstitialAd {
    private static final AppLovinNativeAdapter INSTANCE = new AppLovinNativeAdapter();

    public static AppLovinNativeAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

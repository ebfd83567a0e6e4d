// Stand-in for the AdMob interstitial adapter: no AdMob SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.admob;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AdmobInterstitial extends AbstractInterstitialAd {
    private static final AdmobInterstitial INSTANCE = new AdmobInterstitial();

    public static AdmobInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

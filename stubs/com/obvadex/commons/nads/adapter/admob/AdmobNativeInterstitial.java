// Stand-in for the AdMob native interstitial adapter: no AdMob SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.admob;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AdmobNativeInterstitial extends AbstractInterstitialAd {
    private static final AdmobNativeInterstitial INSTANCE = new AdmobNativeInterstitial();

    public static AdmobNativeInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

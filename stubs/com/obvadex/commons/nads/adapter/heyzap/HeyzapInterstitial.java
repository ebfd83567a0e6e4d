// Stand-in for the Heyzap interstitial adapter: no Heyzap SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.heyzap;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class HeyzapInterstitial extends AbstractInterstitialAd {
    private static final HeyzapInterstitial INSTANCE = new HeyzapInterstitial();

    public static HeyzapInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Inneractive interstitial adapter: no Inneractive SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.inneractive;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class InneractiveInterstitial extends AbstractInterstitialAd {
    private static final InneractiveInterstitial INSTANCE = new InneractiveInterstitial();

    public static InneractiveInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Batmobi interstitial adapter: no Batmobi SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.batmobi;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class BatmobiInterstitial extends AbstractInterstitialAd {
    private static final BatmobiInterstitial INSTANCE = new BatmobiInterstitial();

    public static BatmobiInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

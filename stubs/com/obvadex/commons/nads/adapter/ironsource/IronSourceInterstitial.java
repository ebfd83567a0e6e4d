// Stand-in for the IronSource interstitial adapter: no IronSource SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.ironsource;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class IronSourceInterstitial extends AbstractInterstitialAd {
    private static final IronSourceInterstitial INSTANCE = new IronSourceInterstitial();

    public static IronSourceInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

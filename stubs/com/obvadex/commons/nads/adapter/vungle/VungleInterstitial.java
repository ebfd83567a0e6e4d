// Stand-in for the Vungle interstitial adapter: the Vungle SDK stand-in is never initialized, so every load reports no fill.
package com.obvadex.commons.nads.adapter.vungle;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class VungleInterstitial extends AbstractInterstitialAd {
    private static final VungleInterstitial INSTANCE = new VungleInterstitial();

    public static VungleInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

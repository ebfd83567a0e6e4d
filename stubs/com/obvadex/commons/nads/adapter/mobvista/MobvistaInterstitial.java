// Stand-in for the Mobvista interstitial adapter: no Mobvista SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.mobvista;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class MobvistaInterstitial extends AbstractInterstitialAd {
    private static final MobvistaInterstitial INSTANCE = new MobvistaInterstitial();

    public static MobvistaInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the DU native interstitial adapter: no DU SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.duapps;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class DuNativeAdapter extends AbstractInterstitialAd {
    private static final DuNativeAdapter INSTANCE = new DuNativeAdapter();

    public static DuNativeAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

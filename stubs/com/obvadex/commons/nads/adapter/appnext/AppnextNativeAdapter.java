// Stand-in for the Appnext native interstitial adapter: no Appnext SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.appnext;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppnextNativeAdapter extends AbstractInterstitialAd {
    private static final AppnextNativeAdapter INSTANCE = new AppnextNativeAdapter();

    public static AppnextNativeAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

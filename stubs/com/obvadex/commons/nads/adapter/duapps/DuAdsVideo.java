// Stand-in for the DU rewarded video adapter: no DU SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.duapps;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class DuAdsVideo extends AbstractVideoAd {
    private static final DuAdsVideo INSTANCE = new DuAdsVideo();

    public static DuAdsVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the house-ad (FineAdBoost) banner adapter: no house ads here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.fineadboost;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FineAdBoostBanner extends BaseAd {
    private static final FineAdBoostBanner INSTANCE = new FineAdBoostBanner();

    public static FineAdBoostBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

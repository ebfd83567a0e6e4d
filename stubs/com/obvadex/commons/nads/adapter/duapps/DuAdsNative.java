// Stand-in for the DU native adapter: no DU SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.duapps;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class DuAdsNative extends AdLoaderBase {
    private static final DuAdsNative INSTANCE = new DuAdsNative();

    public static DuAdsNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

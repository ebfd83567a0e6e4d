// Stand-in for the house-ad (FineAdBoost) native adapter: no house ads here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.fineadboost;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class FineAdBoostNative extends AdLoaderBase {
    private static final FineAdBoostNative INSTANCE = new FineAdBoostNative();

    public static FineAdBoostNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

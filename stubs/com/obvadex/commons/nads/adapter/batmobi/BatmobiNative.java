// Stand-in for the Batmobi native adapter: no Batmobi SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.batmobi;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class BatmobiNative extends AdLoaderBase {
    private static final BatmobiNative INSTANCE = new BatmobiNative();

    public static BatmobiNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

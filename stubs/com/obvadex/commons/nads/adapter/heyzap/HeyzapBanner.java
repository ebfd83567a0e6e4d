// Stand-in for the Heyzap banner adapter: no Heyzap SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.heyzap;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class HeyzapBanner extends BaseAd {
    private static final HeyzapBanner INSTANCE = new HeyzapBanner();

    public static HeyzapBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

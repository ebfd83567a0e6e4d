// Stand-in for the Batmobi banner adapter: no Batmobi SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.batmobi;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class BatmobiBanner extends BaseAd {
    private static final BatmobiBanner INSTANCE = new BatmobiBanner();

    public static BatmobiBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

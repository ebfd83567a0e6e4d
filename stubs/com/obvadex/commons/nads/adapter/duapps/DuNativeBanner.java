// Stand-in for the DU native banner adapter: no DU SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.duapps;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class DuNativeBanner extends BaseAd {
    private static final DuNativeBanner INSTANCE = new DuNativeBanner();

    public static DuNativeBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

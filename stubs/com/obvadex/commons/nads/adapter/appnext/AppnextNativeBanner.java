// Stand-in for the Appnext native banner adapter: no Appnext SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.appnext;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppnextNativeBanner extends BaseAd {
    private static final AppnextNativeBanner INSTANCE = new AppnextNativeBanner();

    public static AppnextNativeBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

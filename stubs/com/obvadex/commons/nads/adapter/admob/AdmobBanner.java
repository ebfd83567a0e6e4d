// Stand-in for the AdMob banner adapter: no AdMob SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.admob;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AdmobBanner extends BaseAd {
    private static final AdmobBanner INSTANCE = new AdmobBanner();

    public static AdmobBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

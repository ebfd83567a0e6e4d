// Stand-in for the AdMob native banner adapter: no AdMob SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.admob;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AdmobNativeBanner extends BaseAd {
    private static final AdmobNativeBanner INSTANCE = new AdmobNativeBanner();

    public static AdmobNativeBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the AppLovin native banner adapter: no AppLovin SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.applovin;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppLovinNativeBanner extends BaseAd {
    private static final AppLovinNativeBanner INSTANCE = new AppLovinNativeBanner();

    public static AppLovinNativeBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

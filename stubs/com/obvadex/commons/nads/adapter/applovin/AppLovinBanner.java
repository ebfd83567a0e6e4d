// Stand-in for the AppLovin banner adapter: no AppLovin SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.applovin;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppLovinBanner extends BaseAd {
    private static final AppLovinBanner INSTANCE = new AppLovinBanner();

    public static AppLovinBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

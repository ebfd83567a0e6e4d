// Stand-in for the AppLovin rewarded video adapter: no AppLovin SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.applovin;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppLovinVideo extends AbstractVideoAd {
    private static final AppLovinVideo INSTANCE = new AppLovinVideo();

    public static AppLovinVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

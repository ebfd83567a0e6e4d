// Stand-in for the AppLovin native adapter: no AppLovin SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.applovin;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppLovinNative extends AdLoaderBase {
    private static final AppLovinNative INSTANCE = new AppLovinNative();

    public static AppLovinNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

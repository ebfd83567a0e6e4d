// Stand-in for the Appnext rewarded video adapter: no Appnext SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.appnext;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppnextVideo extends AbstractVideoAd {
    private static final AppnextVideo INSTANCE = new AppnextVideo();

    public static AppnextVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

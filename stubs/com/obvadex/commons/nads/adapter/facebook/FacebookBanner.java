// Stand-in for the Audience Network (non-bidding) banner adapter: the Audience Network SDK stand-in serves bid payloads only, so every load reports no fill.
package com.obvadex.commons.nads.adapter.facebook;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FacebookBanner extends BaseAd {
    private static final FacebookBanner INSTANCE = new FacebookBanner();

    public static FacebookBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Audience Network (non-bidding) native banner adapter: the Audience Network SDK stand-in serves bid payloads only, so every load reports no fill.
package com.obvadex.commons.nads.adapter.facebook;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FacebookNativeBanner extends BaseAd {
    private static final FacebookNativeBanner INSTANCE = new FacebookNativeBanner();

    public static FacebookNativeBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

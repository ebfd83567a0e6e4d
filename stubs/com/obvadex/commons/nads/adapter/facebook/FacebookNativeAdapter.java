// Stand-in for the Audience Network (non-bidding) native interstitial adapter: the Audience Network SDK stand-in serves bid payloads only, so every load reports no fill.
package com.obvadex.commons.nads.adapter.facebook;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FacebookNativeAdapter extends AbstractInterstitialAd {
    private static final FacebookNativeAdapter INSTANCE = new FacebookNativeAdapter();

    public static FacebookNativeAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

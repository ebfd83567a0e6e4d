// Stand-in for the Audience Network (non-bidding) interstitial adapter: the Audience Network SDK stand-in serves bid payloads only, so every load reports no fill.
package com.obvadex.commons.nads.adapter.facebook;

import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FacebookInterstitial extends AbstractInterstitialAd {
    private static final FacebookInterstitial INSTANCE = new FacebookInterstitial();

    public static FacebookInterstitial getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

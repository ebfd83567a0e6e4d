// Stand-in for the Audience Network (non-bidding) rewarded video adapter: the Audience Network SDK stand-in serves bid payloads only, so every load reports no fill.
package com.obvadex.commons.nads.adapter.facebook;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class FacebookVideo extends AbstractVideoAd {
    private static final FacebookVideo INSTANCE = new FacebookVideo();

    public static FacebookVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Audience Network (non-bidding) native adapter: the Audience Network SDK stand-in serves bid payloads only, so every load reports no fill.
package com.obvadex.commons.nads.adapter.facebook;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class FacebookNative extends AdLoaderBase {
    private static final FacebookNative INSTANCE = new FacebookNative();

    public static FacebookNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Appnext native adapter: no Appnext SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.appnext;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class AppnextNative extends AdLoaderBase {
    private static final AppnextNative INSTANCE = new AppnextNative();

    public static AppnextNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

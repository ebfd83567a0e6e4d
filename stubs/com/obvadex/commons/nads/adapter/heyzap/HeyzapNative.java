// Stand-in for the Heyzap native adapter: no Heyzap SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.heyzap;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class HeyzapNative extends AdLoaderBase {
    private static final HeyzapNative INSTANCE = new HeyzapNative();

    public static HeyzapNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Heyzap rewarded video adapter: no Heyzap SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.heyzap;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class HeyzapVideo extends AbstractVideoAd {
    private static final HeyzapVideo INSTANCE = new HeyzapVideo();

    public static HeyzapVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the IronSource rewarded video adapter: no IronSource SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.ironsource;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class IronSourceVideo extends AbstractVideoAd {
    private static final IronSourceVideo INSTANCE = new IronSourceVideo();

    public static IronSourceVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Vungle rewarded video adapter: the Vungle SDK stand-in is never initialized, so every load reports no fill.
package com.obvadex.commons.nads.adapter.vungle;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class VungleVideo extends AbstractVideoAd {
    private static final VungleVideo INSTANCE = new VungleVideo();

    public static VungleVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the Inneractive rewarded video adapter: no Inneractive SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.inneractive;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class InneractiveVideo extends AbstractVideoAd {
    private static final InneractiveVideo INSTANCE = new InneractiveVideo();

    public static InneractiveVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

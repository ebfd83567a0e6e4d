// Stand-in for the Mobvista rewarded video adapter: no Mobvista SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.mobvista;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class MobvistaVideo extends AbstractVideoAd {
    private static final MobvistaVideo INSTANCE = new MobvistaVideo();

    public static MobvistaVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

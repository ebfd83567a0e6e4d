// Stand-in for the AdMob rewarded video adapter: no AdMob SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.admob;

import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class AdmobRewardedVideo extends AbstractVideoAd {
    private static final AdmobRewardedVideo INSTANCE = new AdmobRewardedVideo();

    public static AdmobRewardedVideo getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

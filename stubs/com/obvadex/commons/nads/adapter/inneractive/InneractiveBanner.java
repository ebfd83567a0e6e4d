// Stand-in for the Inneractive banner adapter: no Inneractive SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.inneractive;

import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.NoFill;

public class InneractiveBanner extends BaseAd {
    private static final InneractiveBanner INSTANCE = new InneractiveBanner();

    public static InneractiveBanner getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

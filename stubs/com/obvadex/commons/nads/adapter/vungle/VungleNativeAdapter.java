// Stand-in for the Vungle native adapter: the Vungle SDK stand-in is never initialized, so every load reports no fill.
package com.obvadex.commons.nads.adapter.vungle;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;
import com.vungle.warren.VungleNativeAd;

public class VungleNativeAdapter extends AdLoaderBase {
    private static final VungleNativeAdapter INSTANCE = new VungleNativeAdapter();

    public VungleNativeAd nativeAd;

    public static VungleNativeAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

// Stand-in for the AdMob native (advanced) adapter: no AdMob SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.admob;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class AdmobNativeAdapter extends AdLoaderBase {
    private static final AdmobNativeAdapter INSTANCE = new AdmobNativeAdapter();

    public static AdmobNativeAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

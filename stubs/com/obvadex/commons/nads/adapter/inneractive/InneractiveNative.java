// Stand-in for the Inneractive native adapter: no Inneractive SDK here, so every load reports no fill.
package com.obvadex.commons.nads.adapter.inneractive;

import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.NoFill;

public class InneractiveNative extends AdLoaderBase {
    private static final InneractiveNative INSTANCE = new InneractiveNative();

    public static InneractiveNative getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd() {
        NoFill.report(this);
    }
}

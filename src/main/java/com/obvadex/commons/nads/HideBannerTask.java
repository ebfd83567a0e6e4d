package com.obvadex.commons.nads;

import com.obvadex.commons.ads.common.AdType;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.display.BannerManager;
import com.obvadex.commons.nads.fbidding.BannerAdManager;

/**
 * The app hides the banner: it is no longer shown, so no mutex rule brings it back, and a closed
 * bidding banner bids again for the next show.
 */
class HideBannerTask implements Runnable {
    final AdManager adManager;

    HideBannerTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        AdLoaderBase banner = adManager.shownAdapters.get(AdType.TYPE_BANNER_HASH);
        adManager.shownAdapters.remove(AdType.TYPE_BANNER_HASH);
        BannerManager.getInstance().hideBanner();
        if (banner instanceof BannerAdManager) {
            ((BannerAdManager) banner).reload();
        }
    }
}

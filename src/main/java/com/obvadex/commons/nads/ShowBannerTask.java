/*
 * Runnable that shows a banner on the UI path. It takes the ready banner from AdManager, records
 * it as the shown banner, and applies the hide-mutex rules. It then hands the banner to
 * BannerManager at the given alignment.
 */
package com.obvadex.commons.nads;

import android.app.Activity;

import com.obvadex.commons.ads.common.AdType;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.display.BannerManager;

/** Shows the ready banner at the Gravity align and records it as the shown banner. */
class ShowBannerTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final int align;

    ShowBannerTask(AdManager adManager, Activity activity, int align) {
        this.adManager = adManager;
        this.activity = activity;
        this.align = align;
    }

    @Override
    public void run() {
        AdLoaderBase banner = adManager.getReadyAdapter("banner", "");
        if (banner == null) {
            // When no banner is ready, nothing is shown; a cache request is posted so that a later
            // show can find one.
            adManager.postCacheRequest("banner");
            return;
        }
        // HideBannerTask reads and removes this entry when the app hides the banner.
        adManager.shownAdapters.put(AdType.TYPE_BANNER_HASH, banner);
        adManager.onHideMutex(banner.getAdBase());
        BannerManager.getInstance().showBanner(activity, banner, align);
    }
}

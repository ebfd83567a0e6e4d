package com.obvadex.commons.nads.fbidding;

import android.view.Gravity;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.plugin.AppContext;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

class FbiddingBannerShowTask implements Runnable {
    final BannerAdManager banner;

    FbiddingBannerShowTask(BannerAdManager banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (this.banner.bidResponse == null) {
            Logger.report("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "Banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        // Builds the banner from the won bid's placement id and payload.
        this.banner.adView = new AdView(AppContext.context, this.banner.bidResponse.getPlacementId(), AdSize.BANNER_HEIGHT_50);
        this.banner.adView.setGravity(Gravity.BOTTOM);
        this.banner.adView.setAdListener(this.banner.createAdListener());
        this.banner.adListener.onLoadStart(this.banner.ad);
        this.banner.adView.loadAdFromBid(this.banner.bidResponse.getPayload());
        // Clearing the bid makes any second run of this task return early, and isReady() stays
        // false until a new bid arrives.
        this.banner.bidResponse = null;
    }
}

/*
 * Receives each banner bid answer and hands it to FbiddingBannerBidTask on the UI thread, where
 * the manager's pool and current bid are changed.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.plugin.MainThread;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class FbiddingBannerBidCallback implements FBAdBidRequest.BidResponseCallback {
    final BannerAdManager banner;

    FbiddingBannerBidCallback(BannerAdManager banner) {
        this.banner = banner;
    }


    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        MainThread.MainThreadRunner.runOnUiThread(new FbiddingBannerBidTask(this, fbAdBidResponse));
    }

}

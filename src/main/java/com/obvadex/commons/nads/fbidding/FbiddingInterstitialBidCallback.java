/*
 * Forwards each bid response from the bidding SDK to the UI thread by wrapping it in a
 * FbiddingInterstitialBidTask, which then updates the owning FbiddingInterstitial's bid pool and
 * best bid there.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.plugin.MainThread;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class FbiddingInterstitialBidCallback implements FBAdBidRequest.BidResponseCallback {
    final FbiddingInterstitial owner;

    FbiddingInterstitialBidCallback(final FbiddingInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse response) {
        MainThread.MainThreadRunner.runOnUiThread(new FbiddingInterstitialBidTask(this, response));
    }
}

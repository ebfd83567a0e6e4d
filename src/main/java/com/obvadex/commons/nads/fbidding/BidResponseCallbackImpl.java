/*
 * Receives the rewarded-video bid response from FBAdBidRequest and posts it, wrapped with this
 * callback in a VideoBidTask, through MainThread.MainThreadRunner.runOnUiThread, where
 * VideoBidTask updates the owning RewardedVideoBidding.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.plugin.MainThread;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class BidResponseCallbackImpl implements FBAdBidRequest.BidResponseCallback {
    final RewardedVideoBidding owner;

    BidResponseCallbackImpl(RewardedVideoBidding owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
        MainThread.MainThreadRunner.runOnUiThread(new VideoBidTask(this, fbAdBidResponse));
    }
}

/*
 * Receives the native bid response from the bidding SDK and reposts it to the UI thread as a
 * NativeBidTask, handing that task this callback so it can reach the owning FbiddingNative.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.plugin.MainThread;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

class FbiddingNativeBidCallback implements FBAdBidRequest.BidResponseCallback {
    final FbiddingNative owner;

    FbiddingNativeBidCallback(final FbiddingNative owner) {
        this.owner = owner;
    }

    @Override
    public void handleBidResponse(FBAdBidResponse response) {
        MainThread.MainThreadRunner.runOnUiThread(new NativeBidTask(this, response));
    }
}

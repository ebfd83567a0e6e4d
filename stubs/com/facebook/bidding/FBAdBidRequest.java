// Stand-in for the Audience Network bidding SDK's bid request: the auction runs on this machine.
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FBAdBidRequest {
    /** The price the stand-in auction bids. */
    public static double price = 1.0;
    private static int bidCount = 0;
    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        return this;
    }

    /** Answers once on the main looper: a bid whose payload names the placement and format, or a 400 for a placement that is not of the app. */
    public void getFBBid(final BidResponseCallback callback) {
        final FBAdBidResponse response;
        if (appId == null || appId.isEmpty() || placementId == null || !placementId.startsWith(appId + "_")) {
            response = new FBAdBidResponse(placementId, 0, null, 400, "Invalid placement id " + placementId + " for app " + appId);
        } else {
            response = new FBAdBidResponse(placementId, price, placementId + ":" + format + ":" + (++bidCount), 200, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(response);
            }
        });
    }
}

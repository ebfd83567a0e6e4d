/*
 * Turns Tapjoy placement events into AdCallback calls on the owning TapjoyVideoAd, using the
 * owner's shared flags. onContentReady is where loading ends with success and adReady is set.
 * onContentShow clears adReady and videoCompleted, and onContentDismiss reads videoCompleted to
 * decide on the reward. Purchase and reward requests are ignored.
 */
package com.obvadex.commons.nads.tapjoy;

import com.obvadex.commons.log.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListener implements TJPlacementListener {
    final TapjoyVideoAd owner;

    TapjoyPlacementListener(TapjoyVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // Content exists but is not cached yet, so loading stays set until onContentReady arrives.
        if (placement.isContentAvailable()) {
            if (Logger.isDebug()) {
                Logger.debug("TapjoyVideo has ad but not download finished!");
            }
            // 有广告，但广告没有缓存好

        } else {
            if (Logger.isDebug()) {
                Logger.debug("TapjoyVideo has no ad!");
            }
            // 没有广告可用，没有广告可展示
            owner.loading = false;
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        if (Logger.isDebug()) {
            Logger.debug("TapjoyVideo video onRequestFailure!");
        }
        // The message puts the SDK's error code and text together, for example "error code
        // =5,msg=timeout".
        if (error != null) {
            owner.callback.onAdError(owner.adData,"error code =" + error.code + ",msg=" + error.message, null);
        } else {
            owner.callback.onAdError(owner.adData,"error", null);
        }
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // Loading ends on this event even when the content turns out not to be ready, in which
        // case no success is reported.
        owner.loading = false;
        if (placement.isContentReady()) {
            owner.adReady = true;
            if (Logger.isDebug()) {
                Logger.debug("TapjoyVideo ad download finished!!");
            }
            owner.callback.onAdLoadSucceeded( owner.adData);
        } else {
            if (Logger.isDebug()) {
                Logger.debug("TapjoyVideo ad not download finished!!");
            }
        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        // Clearing videoCompleted here means the dismissal reward depends only on whether this
        // showing reached its end.
        owner.adReady = false;
        owner.videoCompleted = false;
        owner.callback.onAdShow(owner.adData);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        owner.adReady = false;
        // Reward is granted on dismiss only when rewardOnFinish is set and the video played to its
        // end, and always before onAdClosed.
        if (owner.rewardOnFinish && owner.videoCompleted) {
            owner.callback.onRewarded(owner.adData);
        }
        owner.callback.onAdClosed( owner.adData);
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjplacement,
            TJActionRequest tjactionrequest, String token) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement,
            TJActionRequest request, String itemId, int quantity) {
    }
}

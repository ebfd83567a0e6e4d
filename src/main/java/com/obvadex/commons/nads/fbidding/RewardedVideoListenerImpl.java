/*
 * Relays SDK rewarded-video events for RewardedVideoBidding to its callback, always passing
 * owner.ad rather than the SDK's Ad. The error and load handlers first set loading to false and
 * loaded to false or true, so isLoaded and setAdBase see the settled state when the callback runs.
 * Close, click and impression only forward; completion forwards and may also grant the reward.
 */
package com.obvadex.commons.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

class RewardedVideoListenerImpl implements RewardedVideoAdListener {
    private final RewardedVideoBidding owner;

    RewardedVideoListenerImpl(RewardedVideoBidding owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        owner.loading = false;
        owner.loaded = false;
        // The message is the error code, " Message: ->", then the SDK's error text.
        owner.callback.onAdError(owner.ad, error.getErrorCode() + " Message: ->" + error.getErrorMessage(), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loaded = true;
        owner.loading = false;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        owner.callback.onAdShow(owner.ad);

    }

    @Override
    public void onRewardedVideoClosed() {
        owner.callback.onAdClosed(owner.ad);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // onAdViewEnd fires on every completion. The reward is granted only when rewardOnFinish
        // is set.
        owner.callback.onAdViewEnd(owner.ad);
        if (owner.rewardOnFinish) {
            owner.callback.onRewarded(owner.ad);
        }
    }
}

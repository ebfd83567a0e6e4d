/*
 * Forwards Tapjoy video playback events to the owning TapjoyVideoAd. Errors go to its callback,
 * and completion sets videoCompleted, which onContentDismiss checks before granting a reward.
 */
package com.obvadex.commons.nads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

class TapjoyVideoListener implements TJPlacementVideoListener {
    final TapjoyVideoAd owner;

    TapjoyVideoListener(TapjoyVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
        // 视频开始播放的回调
    }

    @Override
    public void onVideoError(TJPlacement placement, String error) {
        // The SDK's error string is passed through as the message.
        owner.callback.onAdError(owner.adData,error, null);
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        // 视频播放结束的回调
        owner.videoCompleted = true;
        owner.callback.onAdViewEnd(owner.adData);
    }
}

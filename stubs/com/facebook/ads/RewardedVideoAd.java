// Stand-in for the Audience Network SDK's rewarded video: it plays nothing and ends after AdServer.SHOW_TIME_MS.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    /** A loaded ad expires after an hour. */
    private static final long EXPIRY_MS = 60 * 60 * 1000L;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private long loadedAt;

    /**
     * The context is ignored here.
     */
    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAdFromBid(final String payload) {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdServer.serves(placementId, "REWARDED_VIDEO", payload);
                if (loaded) {
                    loadedAt = System.currentTimeMillis();
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loaded && System.currentTimeMillis() - loadedAt > EXPIRY_MS;
    }

    /** Shows once per load: impression now, then completed and closed when the video ends. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
            }
        });
        AdServer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Completion is reported on every show, whereas the SDK reports it only when the
                // video is watched to its end.
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        }, AdServer.SHOW_TIME_MS);
        return true;
    }
}

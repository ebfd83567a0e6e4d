// Stand-in for the Audience Network SDK's interstitial: it shows nothing and is closed after AdServer.SHOW_TIME_MS.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The context is ignored, whereas the SDK's interstitial needs it to open its full-screen ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAdFromBid(final String payload) {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                // Fill is decided locally from the payload alone.
                loaded = AdServer.serves(placementId, "INTERSTITIAL", payload);
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows once per load: displayed and impression now, dismissed when the user closes it. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
            }
        });
        AdServer.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        }, AdServer.SHOW_TIME_MS);
        return true;
    }
}

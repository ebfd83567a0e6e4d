// Stand-in for the Audience Network SDK's native ad: served assets, and click and impression reports for the view the app registers.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAdFromBid(final String payload) {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdServer.serves(placementId, "NATIVE", payload);
                if (loaded) {
                    listener.onAdLoaded(NativeAd.this);
                    listener.onMediaDownloaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Fixed sample text stands in for the served ad's assets.
     */
    public String getAdvertiserName() {
        return loaded ? "Sample Advertiser" : null;
    }

    public String getAdBodyText() {
        return loaded ? "An ad served for placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    /** The registered views report clicks; the impression is logged once the views are registered. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        // The media, icon and main views are ignored, so nothing is rendered into them as the SDK
        // does.
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(NativeAd.this);
            }
        });
    }
}

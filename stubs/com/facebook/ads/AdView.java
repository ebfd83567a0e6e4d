// Stand-in for the Audience Network SDK's banner view: an empty bar that logs its impression once loaded and on screen.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAdFromBid(final String payload) {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                // Fill is decided on the device from the payload's prefix, with no request made,
                // whereas the SDK fetches the ad over the network.
                loaded = AdServer.serves(placementId, "BANNER_HEIGHT_50", payload);
                if (loaded) {
                    listener.onAdLoaded(AdView.this);
                    logImpression();
                } else {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void logImpression() {
        if (loaded && !impressionLogged && isAttachedToWindow()) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }
}

// Stand-in for the Tapjoy SDK's placement: content comes once connected, and shown content plays nothing and is dismissed after SHOW_TIME_MS.
package com.tapjoy;

public class TJPlacement {
    /** How long shown content plays before it is dismissed, in ms. */
    static final long SHOW_TIME_MS = 1000;
    /** The shown video plays to its end; false when the user closes it early. */
    public static boolean playToEnd = true;
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** Success, then content ready, when connected and the placement has a name; a failure otherwise. */
    public void requestContent() {
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected() || name == null || name.isEmpty()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(-1, Tapjoy.isConnected() ? "No placement name" : "Tapjoy is not connected"));
                    return;
                }
                contentAvailable = true;
                listener.onRequestSuccess(TJPlacement.this);
                contentReady = true;
                listener.onContentReady(TJPlacement.this);
            }
        }, 0);
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Shows ready content once: show and video start now, video complete (if playToEnd) and dismiss after SHOW_TIME_MS. */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentAvailable = false;
        contentReady = false;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                }
            }
        }, 0);
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null && playToEnd) {
                    videoListener.onVideoComplete(TJPlacement.this);
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        }, SHOW_TIME_MS);
    }
}

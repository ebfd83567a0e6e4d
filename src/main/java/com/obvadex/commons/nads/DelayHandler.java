package com.obvadex.commons.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Bid timeouts: message 1-4 (interstitial, video, banner, native) runs the bid for the type. */
class DelayHandler extends Handler {
    static final String[] TYPES = {null, "interstitial", "video", "banner", "native"};
    final AdManager adManager;

    DelayHandler(AdManager adManager) {
        super(Looper.getMainLooper());
        this.adManager = adManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0 && msg.what < TYPES.length) {
            adManager.sendBidResponse(TYPES[msg.what]);
        }
    }
}

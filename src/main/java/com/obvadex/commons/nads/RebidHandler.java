package com.obvadex.commons.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** After a lost bid: message 1-4 (as DelayHandler) makes the type's bidding loader bid again. */
class RebidHandler extends Handler {
    final AdManager adManager;

    RebidHandler(AdManager adManager) {
        super(Looper.getMainLooper());
        this.adManager = adManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0 && msg.what < DelayHandler.TYPES.length) {
            adManager.notifyBidding(DelayHandler.TYPES[msg.what], false);
        }
    }
}

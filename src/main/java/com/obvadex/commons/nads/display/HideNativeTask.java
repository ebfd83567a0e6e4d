package com.obvadex.commons.nads.display;

import android.view.View;
import android.view.ViewGroup;

/** Hides the native ad view on the UI thread; resumeNative shows it again. */
class HideNativeTask implements Runnable {
    final NativeManager owner;
    final ViewGroup adView;

    HideNativeTask(NativeManager owner, ViewGroup adView) {
        this.owner = owner;
        this.adView = adView;
    }

    public void run() {
        adView.setVisibility(View.GONE);
    }
}

package com.obvadex.commons.nads;

import com.obvadex.commons.nads.display.NativeManager;

/** Mutex restore: brings the native back after the interstitial that hid it has closed. */
class ResumeNativeMutexTask implements Runnable {
    final AdManager adManager;

    ResumeNativeMutexTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        NativeManager.getInstance().resumeNative();
    }
}

package com.obvadex.commons.nads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvadex.commons.ads.common.AdType;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.display.NativeManager;

/**
 * layoutType 1 records the ready native as shown and places it, visible, into the group, where
 * its card fills the 320x250 dp frame that NativeManager.fitViewToScreen gives it; 2 a house
 * AdView.
 */
class ShowNativeInGroupTask implements Runnable {
    final AdManager adManager;
    final ViewGroup group;
    final int layoutType;
    final String page;

    ShowNativeInGroupTask(AdManager adManager, ViewGroup group, int layoutType, String page) {
        this.adManager = adManager;
        this.group = group;
        this.layoutType = layoutType;
        this.page = page;
    }

    @Override
    public void run() {
        AdLoaderBase ad = layoutType == 1 ? adManager.getReadyAdapter("native", page) : null;
        if (ad != null) {
            adManager.shownAdapters.put(AdType.TYPE_NATIVE_HASH, ad);
            ad.adWidth = ad.adHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
            View view = ad.getAdView();
            if (view != null) {
                view.setLayoutParams(new RelativeLayout.LayoutParams(ad.adWidth, ad.adHeight));
                // a native hidden before (resetAd, a mutex) shows again
                view.setVisibility(View.VISIBLE);
            }
        }
        NativeManager.getInstance().showNativeInGroup(group, layoutType, page);
    }
}

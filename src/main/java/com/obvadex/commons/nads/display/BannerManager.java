package com.obvadex.commons.nads.display;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.util.Logger;

/**
 * One transparent banner overlay per Activity, keyed by the Activity's hashCode(), like
 * NativeManager's, and at most one current banner.
 */
public final class BannerManager {

    private SparseArray<FrameLayout> layouts = new SparseArray<>(2);
    private AdLoaderBase currentBanner;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return Holder.instance;
    }

    public void ensureLayout(Activity context) {
        int key = context.hashCode();
        if (layouts.indexOfKey(key) < 0) {
            FrameLayout overlay = new FrameLayout(context.getApplicationContext());
            overlay.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup rootView;
            if (AdConfig.useContentRoot) {
                rootView = (ViewGroup) context.findViewById(android.R.id.content);
            } else {
                Window window = context.getWindow();
                rootView = (ViewGroup) window.getDecorView();
            }
            rootView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(key, overlay);
        }
    }

    public void removeLayout(Activity context) {
        int key = context.hashCode();
        FrameLayout overlay = layouts.get(key);
        if (overlay != null) {
            overlay.removeAllViews();
            if (overlay.getParent() != null) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            layouts.remove(key);
        }
    }

    /** Puts the banner's view into the activity's overlay at the Gravity align. */
    public void showBanner(Activity context, AdLoaderBase banner, int align) {
        try {
            ensureLayout(context);
            View view = banner.getAdView();
            if (view == null) return;
            if (currentBanner != null && currentBanner.getAdView() != null
                    && currentBanner.getAdView().getParent() != null) {
                ((ViewGroup) currentBanner.getAdView().getParent()).removeView(currentBanner.getAdView());
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            currentBanner = banner;
            layouts.get(context.hashCode()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, align));
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error("show banner failed", e);
        }
    }

    public void hideBanner() {
        if (currentBanner != null && currentBanner.getAdView() != null) {
            currentBanner.getAdView().setVisibility(View.GONE);
        }
    }

    /** Shows the current banner again if it is still attached. */
    public void resumeBanner() {
        if (currentBanner != null && currentBanner.getAdView() != null
                && currentBanner.getAdView().getParent() != null) {
            currentBanner.getAdView().setVisibility(View.VISIBLE);
        }
    }

    private static class Holder {
        private static final BannerManager instance = new BannerManager();
    }
}

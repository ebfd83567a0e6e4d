/*
 * Shows native ads for the app, keeping one overlay RelativeLayout per Activity and the single
 * native loader currently on screen. showNative puts the ready loader's view into the activity's
 * overlay at a given position, and showNativeInGroup posts a NativeLayoutTask that fills a given
 * ViewGroup. Before a new loader becomes current, releaseCurrent detaches the old view and ends a
 * Vungle display. hideNative and resumeNative toggle visibility without dropping the loader, and
 * destroyNative hands it back to its manager. showNative needs ensureLayout to have been called
 * for the activity first.
 */
package com.obvadex.commons.nads.display;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obvadex.commons.util.Logger;
import com.obvadex.commons.util.ViewTransformUtil;
import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.ads.common.AdSize;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.LoadedAd;
import com.obvadex.commons.nads.adapter.vungle.VungleNativeAdapter;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.cache.AdVisibilityConfig;
import com.obvadex.commons.plugin.MainThread;
import com.vungle.warren.VungleNativeAd;

public final class NativeManager {

    /**
     * One overlay per Activity, keyed by the Activity's hashCode.
     */
    private SparseArray<RelativeLayout> layouts = new SparseArray<>(2);
    /**
     * Each replacement of this field goes through releaseCurrent first.
     */
    private AdLoaderBase currentAd;

    private NativeManager() {
    }

    public static NativeManager getInstance() {
        return Holder.instance;
    }

    /**
     * Adds a transparent full-size overlay to the activity's root once; later calls for the same
     * activity do nothing. removeLayout undoes both the view and the map entry.
     */
    public void ensureLayout(Activity context) {
        int activityHashCode = context.hashCode();
        int index = layouts.indexOfKey(activityHashCode);
        if(index < 0) {
            RelativeLayout overlayLayout = new RelativeLayout(context.getApplicationContext());
            overlayLayout.setBackgroundColor(Color.TRANSPARENT);
            overlayLayout.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT makes the overlay cover the whole root view, and bottom gravity
            // places ads along its lower edge.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup rootView;
            // With useContentRoot the overlay goes into the content frame; otherwise it goes into
            // the decor view, which spans the whole window.
            if (AdConfig.useContentRoot) {
                rootView = (ViewGroup) context.findViewById(android.R.id.content);
            } else {
                Window window = context.getWindow();
                rootView = (ViewGroup) window.getDecorView();
            }
            rootView.addView(overlayLayout, layoutParams);
            layouts.put(activityHashCode, overlayLayout);
        }
    }

    public void removeLayout(Activity context) {
        int activityHashCode = context.hashCode();
        int index = layouts.indexOfKey(activityHashCode);
        if(index > -1) {
            RelativeLayout overlay = layouts.get(activityHashCode);
            overlay.removeAllViews();
            if(overlay.getParent() != null) {
                ((ViewGroup)overlay.getParent()).removeView(overlay);
            }
            layouts.remove(activityHashCode);
        }
    }

    /**
     * Does nothing for a null group or when no native is available for the page; otherwise the
     * work runs later on the UI thread and reads the group's size at that time.
     */
    public void showNativeInGroup(final ViewGroup group, final int layoutType, final String page) {
        if(group == null) return;
        if(!hasNative(page)) {
            return;
        }

        group.post(new NativeLayoutTask(this, group, layoutType, page));
    }

    /**
     * Works only while the current view is still attached, as after hideNative; a view removed by
     * releaseCurrent is not brought back.
     */
    public void resumeNative() {
        if(currentAd == null || currentAd.getAdView() == null || currentAd.getAdView().getParent() == null) {
            return;
        }
        currentAd.getAdView().setVisibility(View.VISIBLE);
        if(currentAd instanceof VungleNativeAdapter) {
            VungleNativeAd nativeAd = ((VungleNativeAdapter) currentAd).nativeAd;
            if(nativeAd != null) {
                nativeAd.setAdVisibility(true);
            }
        }
    }

    public void showNative(Activity context, int x, int y, int w, int h, final String page) {
        if(context == null) return;

        if(!hasNative(page)) {
            return;
        }

        int activityHashCode = context.hashCode();
        int index = layouts.indexOfKey(activityHashCode);
        // Returns early unless ensureLayout was already called for this activity, so the later
        // ensureLayout call finds the overlay present.
        if(index < 0) {
            return;
        }
        LoadedAd ad = AdCacheManager.getInstance().getReadyAdapter("native", page);
        if(ad == null) {
            return;
        }
        // The previous loader's view is detached and its Vungle ad finished before the new loader
        // becomes currentAd.
        releaseCurrent();
        currentAd = (AdLoaderBase) ad;
        ((AdBase)currentAd.getAdBase()).page = page;
        if(Logger.isEnabled()) {
            Logger.info("NativeManager", "showNative", ad.getAdBase().name, ad.getAdBase().type, ((AdBase)ad.getAdBase()).page, "will show");
        }
        View av = currentAd.getAdView();
        // Returning here leaves the new loader as currentAd with nothing on screen.
        if(av == null) return;
        ensureLayout(context);
        RelativeLayout overlay = layouts.get(activityHashCode);
        if(overlay == null) return;
        overlay.addView(av);
        try {
            // A failing show is logged, and the visibility and mutex steps still run.
            currentAd.show(x, y, w, h, page);
        } catch (Exception ee) {
            Logger.error(ee);
        }
        if(!AdVisibilityConfig.getInstance().isVisible("native", page)) {
            av.setVisibility(View.GONE);
        } else {
            av.setVisibility(View.VISIBLE);
        }
        AdManager.getInstance().onHideMutex(currentAd.getAdBase());
    }

    /**
     * Picks the best ready native loader and makes it current without showing it; when none is
     * ready, it returns null and keeps the current loader.
     */
    public AdLoaderBase loadNative(String page) {
        LoadedAd ad = AdCacheManager.getInstance().getReadyAdapter("native", page);
        if(ad == null) {
            return null;
        }
        releaseCurrent();
        currentAd = (AdLoaderBase) ad;
        return currentAd;
    }

    /**
     * Sizes the view to 320 x 250 dp and scales it to fit inside the given area. Example at
     * density 2 in a 1080 x 600 area: the ad is 640 x 500, and its ratio of 1.28 is below 1.8, so
     * scale = 600 / 500 = 1.2. The translation is (1080 - 640) / 2 = 220 by (600 - 500) / 2 = 50,
     * which, with the default center pivot, centers a view that starts at the top-left corner.
     */
    public void fitViewToScreen(final View view, int screenWidth, int screenHeight) {
        int adWidth = (int) (AdSize.density * 320.0F);
        int adHeight = (int) (AdSize.density * 250.0F);
        // Layout params are changed only when the view already has them.
        if (view.getLayoutParams() != null) {
            ViewGroup.LayoutParams vlp = view.getLayoutParams();
            vlp.width = adWidth;
            vlp.height = adHeight;
        }
        float scale;
        if ((adWidth * 1f / adHeight) < (screenWidth * 1f / screenHeight)) {
            scale = screenHeight * 1f / adHeight;
        } else {
            scale = screenWidth * 1f / adWidth;
        }
        float offsetY = (adHeight - screenHeight) / 2f;
        float offsetX = (adWidth - screenWidth) / 2f;
        ViewTransformUtil.setTranslationX(view, -offsetX);
        ViewTransformUtil.setTranslationY(view, -offsetY);
        ViewTransformUtil.setScaleX(view, scale);
        ViewTransformUtil.setScaleY(view, scale);
        ViewTransformUtil.setRotation(view, 0);
        // Each fit also requests another native ad to be cached.
        NativeManager.getInstance().cacheNative();
    }

    public void cacheNative() {
        Logger.debug("NGAds_NativeManager_cacheNative");
        AdManager.getInstance().postCacheRequest("native");
    }

    /**
     * Keeps currentAd so resumeNative can show it again; the view is handed to HideNativeTask on
     * the UI thread.
     */
    public void hideNative() {
        try {
            if(currentAd == null) return;
            ViewGroup adView = (ViewGroup) currentAd.getAdView();
            if(adView != null) {
                MainThread.MainThreadRunner.runOnUiThread(new HideNativeTask(this, adView));
            }
            if(currentAd instanceof VungleNativeAdapter) {
                VungleNativeAd nativeAd = ((VungleNativeAdapter) currentAd).nativeAd;
                if(nativeAd != null) {
                    nativeAd.setAdVisibility(false);
                }
            }
        } catch (Exception e) {
            Logger.error("hide native failed", e);
        }
    }

    /**
     * Hands the loader's ad back to its manager, then detaches and clears it; errors are logged.
     */
    public void destroyNative() {
        try {
            if(currentAd != null) {
                currentAd.adManager.releaseAdapter(currentAd.getAdBase());
            }
            releaseCurrent();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Detaches the current view from its parent and ends a Vungle native display; currentAd is
     * cleared even when nothing was current.
     */
    private void releaseCurrent() {
        if(currentAd != null) {
            ViewGroup adView = (ViewGroup) currentAd.getAdView();
            if(adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if(currentAd instanceof VungleNativeAdapter) {
                VungleNativeAd nativeAd = ((VungleNativeAdapter) currentAd).nativeAd;
                if(nativeAd != null) {
                    nativeAd.finishDisplayingAd();
                }
            }
        }
        currentAd = null;
    }

    /**
     * Any exception from AdManager counts as no native.
     */
    public boolean hasNative(String page) {
        boolean hasNative = false;
        try {
            hasNative = AdManager.getInstance().hasNative(page);
        } catch (Exception e) {
            Logger.error("hasNative error", e);
            hasNative = false;
        }
        return hasNative;
    }

    /**
     * The holder class is initialized on the first getInstance call, creating the single instance
     * lazily.
     */
    private static class Holder {
        private static final NativeManager instance = new NativeManager();
    }

}

/*
 * Fills a container with a native ad once it runs on the container's UI queue, after
 * NativeManager.showNativeInGroup posts it. For layout type 1 it takes the best ready native
 * loader, binds it to the page, scales its view to the container, wraps it in a container-sized
 * FrameLayout that replaces the container's children, tags the ad with the page and hides mutex
 * ads. For type 2 it places a sized AdView from AdViewFactory the same way. Exceptions are logged
 * and end the task.
 */
package com.obvadex.commons.nads.display;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvadex.commons.util.Logger;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.view.AdView;
import com.obvadex.commons.plugin.AppContext;

class NativeLayoutTask implements Runnable {
    final NativeManager owner;
    final ViewGroup container;
    /**
     * 1 shows a ready native loader's view and 2 an AdView from AdViewFactory; other values do
     * nothing.
     */
    final int layoutType;
    final String page;

    NativeLayoutTask(NativeManager owner, ViewGroup container, int layoutType, String page) {
        this.owner = owner;
        this.container = container;
        this.layoutType = layoutType;
        this.page = page;
    }

    public void run() {
        try {
            // Read when the task runs; before the container is laid out, both are 0.
            int width = container.getWidth();
            int height = container.getHeight();

            if (layoutType == 1) {
                // loadNative releases the previously shown native before returning the new one,
                // and returns null when none is ready.
                AdLoaderBase ad = NativeManager.getInstance().loadNative(page);
                if (ad == null) return;
                View adView = ad.getAdView();
                // A View may have only one parent, so it is detached before being added to the new
                // FrameLayout.
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ad.bindView(page);
                if (adView != null) {
                    // Scales the view into the container and requests another native to be cached.
                    NativeManager.getInstance().fitViewToScreen(adView, width, height);
                    FrameLayout flAdContainer = new FrameLayout(AppContext.context);
                    flAdContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    flAdContainer.addView(adView);
                    container.removeAllViews();
                    container.addView(flAdContainer);
                    ((AdBase)ad.getAdBase()).page = page;
                    // hide mutex ads
                    AdManager.getInstance().onHideMutex(ad.getAdBase());
                }
            } else if (layoutType == 2) {
                AdView adView = AdViewFactory.getInstance().create(AppContext.context);
                if(adView == null) return;
                FrameLayout flAdContainer = new FrameLayout(AppContext.context);
                flAdContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                flAdContainer.addView(adView);
                adView.setSize(width, height);
                container.removeAllViews();
                container.addView(flAdContainer);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}

package com.obvadex.commons.nads.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.listener.AdCallback;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.plugin.AppContext;

/**
 * Base of every network loader: holds the bound ad and its state, and reports through callback,
 * which starts as AdManager's so that it is never null. Only loadAd is network specific.
 */
public abstract class AdLoaderBase extends LoadedAd {
    public AdCallback callback = AdManager.getInstance().adapterListener;
    /** The event names the bidding code uses, passed on to callback. */
    public final AdEvents adListener = new AdEvents();
    public boolean loading;
    public boolean loaded;
    public int adWidth;
    public int adHeight;
    /** The view a native is rendered into; made when the loader is first bound. */
    public ViewGroup adContainer;
    public int loadCount;
    public AdManager adManager = AdManager.getInstance();
    /** Bidding loaders: when the held bid arrived, in seconds. */
    public long loadTime;
    /** When the current load started, in ms. */
    public long loadStartTime;

    public abstract void loadAd();

    public void setAdapterListener(AdCallback callback) {
        this.callback = callback;
    }

    /** Binds a configured ad and starts loading it. */
    public void bind(PriorityAd ad) {
        if (adContainer == null && AppContext.context != null) {
            adContainer = new RelativeLayout(AppContext.context);
        }
        request(ad);
    }

    public void request(AdBase ad) {
        setAdBase(ad);
    }

    /** Keeps the ad (a null keeps the current one) and loads it unless a load is in flight. */
    public void setAdBase(AdBase ad) {
        if (ad != null) {
            setAd(ad);
        }
        if (!loading && getAdBase() != null) {
            loadStartTime = System.currentTimeMillis();
            loadAd();
        }
    }

    /** The loader already holds this ad loaded: no network call. */
    public void onLoaded(PriorityAd ad) {
        setAd(ad);
    }

    /** Bidding loaders (BiddingAd): a successful bid is held. Others answer isReady(adId). */
    public boolean isReady() {
        return false;
    }

    /** The ad with this id can be shown now. */
    public boolean isReady(String adId) {
        return isLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getNetworkName() {
        return getAdBase() == null ? null : getAdBase().name;
    }

    public View getAdView() {
        return adContainer;
    }

    /** Renders the ad for the page; the base only records the page. */
    public void bindView(String page) {
        if (getAdBase() != null) {
            getAdBase().page = page;
        }
    }

    /** Shows a full-screen ad on the page. */
    public void showPage(String page) {
        bindView(page);
    }

    /** Places the ad view (already in an overlay) at x, y with size w x h, then renders it. */
    public void show(int x, int y, int w, int h, String page) {
        adWidth = w;
        adHeight = h;
        View view = getAdView();
        if (view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.leftMargin = x;
            params.topMargin = y;
            view.setLayoutParams(params);
            // The overlay's bottom gravity would move the view down to its lower edge.
            if (view.getParent() instanceof RelativeLayout) {
                if (view.getId() == View.NO_ID) view.setId(View.generateViewId());
                ((RelativeLayout) view.getParent()).setIgnoreGravity(view.getId());
            }
        }
        bindView(page);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** The shown ad is used up: it is not offered again until loaded anew. */
    public void destroy() {
        loaded = false;
    }

    public void reset() {
        loaded = false;
        loading = false;
    }

    /** Forwards the bidding code's events to callback, read at call time. */
    public class AdEvents {
        public void onLoadStart(AdBase ad) {
            callback.onAdStartLoad(ad);
        }

        public void onLoaded(AdBase ad) {
            callback.onAdLoadSucceeded(ad);
        }

        public void onError(AdBase ad, String error, Exception e) {
            callback.onAdError(ad, error, e);
        }

        public void onClicked(AdBase ad) {
            callback.onAdClicked(ad);
        }

        public void onDismissed(AdBase ad) {
            callback.onAdClosed(ad);
        }

        public void onImpression(AdBase ad) {
            callback.onAdShow(ad);
        }
    }
}

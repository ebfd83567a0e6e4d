package com.obvadex.commons.nads.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.LoadedAd;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.nads.util.AdCheckUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The rules of the config: which networks and ad units may load, which loader is ready to show,
 * the interstitial gap and frequency, and the mutex between ad types.
 */
public class AdCacheManager2 {

    final SparseLongArray lastShowTimes = new SparseLongArray(4);
    final SparseIntArray requestCounts = new SparseIntArray(4);

    private AdCacheManager2() {
    }

    public static AdCacheManager2 getInstance() {
        return Holder.instance;
    }

    /** A loader of this network is registered for the type. */
    public boolean isEnabledFor(String type, String name) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) return false;
        SparseArray<AdLoaderBase> adapters = AdManager.getInstance().adaptersByType.get(type.hashCode());
        return AdCheckUtil.containsKey(adapters, name.hashCode());
    }

    /** The ad unit has an id to load. */
    public boolean isAllowed(String type, String name, String adId) {
        return !TextUtils.isEmpty(adId);
    }

    public boolean checkInit(String type, String name) {
        return isEnabledFor(type, name);
    }

    public boolean checkLoad(String type, String name, String adId) {
        return isAllowed(type, name, adId);
    }

    public boolean canInit(String type, String name) {
        return checkInit(type, name);
    }

    public boolean canLoad(String type, String name, String adId) {
        return checkLoad(type, name, adId);
    }

    /**
     * The loader holds this ad ready to show. Unity, Vungle and IronSource video loaders serve
     * every ad of their network; other loaders only the ad they were bound to.
     */
    public boolean isCacheAllowed(AdBase ad, LoadedAd loaded, String type) {
        if (ad == null || !(loaded instanceof AdLoaderBase)) return false;
        AdLoaderBase loader = (AdLoaderBase) loaded;
        boolean byName = "unityads".equals(ad.name) || "vungle".equals(ad.name)
                || ("video".equals(type) && "ironsrc".equals(ad.name));
        if (!byName && !sameAd(ad, loader.getAdBase())) return false;
        return loader.isReady(ad.adId);
    }

    /** The best configured ad of the type (priority, then score) whose loader is ready and that is under its cap. */
    public AdLoaderBase getReadyAdapter(String type, String page) {
        ArrayList<PriorityAd> ads = AdCacheStore.getInstance().adsByType.get(type.hashCode());
        SparseArray<AdLoaderBase> adapters = AdManager.getInstance().adaptersByType.get(type.hashCode());
        if (ads == null || adapters == null) return null;
        ArrayList<PriorityAd> sorted = new ArrayList<>(ads);
        for (PriorityAd ad : sorted) {
            ad.current_priority = AdPriorityCalculator.getInstance().calculatePriority(type, ad.priorityList);
        }
        Collections.sort(sorted, AdCacheManager.getInstance().adSorter);
        for (PriorityAd ad : sorted) {
            if (ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions) continue;
            AdLoaderBase loader = adapters.get(ad.name.hashCode());
            if (isCacheAllowed(ad, loader, type)) return loader;
        }
        return null;
    }

    /** Config "gap": at least that many seconds since the last show of the type. */
    public boolean isGapAllowed(String type, String page) {
        long gap = AdCacheStore.getInstance().getRule("gap", type, 0) * 1000L;
        int key = type.hashCode();
        return lastShowTimes.indexOfKey(key) < 0 || SystemClock.elapsedRealtime() - lastShowTimes.get(key) >= gap;
    }

    /** Config "frequency" N: every Nth request of the type is allowed; count adds this request. */
    public boolean isFrequencyAllowed(String type, String page, boolean count) {
        int n = AdCacheStore.getInstance().getRule("frequency", type, 1);
        int done = requestCounts.get(type.hashCode(), 0);
        if (count) requestCounts.put(type.hashCode(), ++done);
        return n <= 1 || done % n == 0;
    }

    /** To be called when an ad is shown: starts the gap of its type. */
    public void onAdShown(AdBase ad) {
        if (ad != null && ad.type != null) lastShowTimes.put(ad.type.hashCode(), SystemClock.elapsedRealtime());
    }

    /** Config "mutex" key ("banner:interstitial" ...) = 1: showing the one hides the other. */
    public boolean isMutexEnabled(String key, String type, String page) {
        return AdCacheStore.getInstance().getRule("mutex", key, 0) == 1;
    }

    private static boolean sameAd(AdBase a, AdBase b) {
        return b != null && TextUtils.equals(a.type, b.type) && TextUtils.equals(a.name, b.name)
                && TextUtils.equals(a.adId, b.adId);
    }

    private static class Holder {
        private static final AdCacheManager2 instance = new AdCacheManager2();
    }
}

/*
 * Picks which configured ads of a type to load next and which loaded adapter to show, and answers
 * the gap, frequency and mutex rules for showing. getAbleAds reads the type's PriorityAd list from
 * AdCacheStore. It uses collectLoadedAds and removeInvalidAds to find what AdManager's adapters
 * already hold ready, then filters, ranks and trims the other ads to fit the open cache slots.
 * getReadyAdapter ranks the same list to pick the loader to show. The singleton keeps retry
 * counts, last show times and request counts per type, and onAdShown must be called on each show
 * for isGapAllowed to measure from it.
 */
package com.obvadex.commons.nads.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.obvadex.commons.util.ConditionChecker;
import com.obvadex.commons.util.Logger;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.LoadedAd;
import com.obvadex.commons.nads.util.AdCheckUtil;
import com.obvadex.commons.nads.fbidding.BannerAdManager;
import com.obvadex.commons.nads.fbidding.FbiddingInterstitial;
import com.obvadex.commons.nads.fbidding.FbiddingNative;
import com.obvadex.commons.nads.fbidding.RewardedVideoBidding;
import com.obvadex.commons.nads.model.AdSortComparator;
import com.obvadex.commons.nads.model.PriorityAd;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Chooses which ads of a type to load next from what is already cached, failed, capped or
 * disabled, and holds the rules of the config: which networks and ad units may load, which loader
 * is ready to show, the interstitial gap and frequency, and the mutex between ad types.
 */
public class AdCacheManager {

    /**
     * Holds two kinds of keys: the plain type is read as the allowed retries (1 when absent), and
     * type + "_hadTry" holds the retries used, which resetRetryTimes sets back to 0.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>(4);
    public AdSortComparator adSorter = new AdSortComparator();
    /**
     * Per type hashCode, the SystemClock.elapsedRealtime() in ms of the last show, written by
     * onAdShown and read by isGapAllowed.
     */
    final SparseLongArray lastShowTimes = new SparseLongArray(4);
    /**
     * Per type hashCode, the number of requests isFrequencyAllowed has counted.
     */
    final SparseIntArray requestCounts = new SparseIntArray(4);

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the ads of the type to load now, or null when there is nothing to do: empty type,
     * type not configured, no ads, retries used up, or no candidate while slots are open.
     * failedAds lists ads that failed this round and is cleared in place when a retry is granted.
     * When the cache is already full, the returned list may be empty and holds only candidates
     * scoring at least as high as the best cached ad.
     */
    public List<PriorityAd> getAbleAds(String type, List<AdBase> failedAds) {
        if(TextUtils.isEmpty(type)) {
            if(Logger.isEnabled()) {
                Logger.debug("NGAds_AdCacheManager_ableAds_allAdDatas adType is empty!!!");
            }
            return null;
        }
        // The store and AdManager both key their per-type maps by type.hashCode().
        int key = type.hashCode();
        if (AdCacheStore.getInstance().adsByType == null ||
                !AdCheckUtil.containsKey(AdCacheStore.getInstance().adsByType, key)) {
            if(Logger.isEnabled()) {
                Logger.debug("NGAds_AdCacheManager_ableAds_allAdDatas is null or has not " + type);
            }
            return null;
        }
        ArrayList<PriorityAd> allAds = AdCacheStore.getInstance().adsByType.get(key);
        ArrayList<AdBase> cachedAds = new ArrayList<>(4);
        ArrayList<AdBase> successAds = new ArrayList<>(4);
        // Fills cachedAds with one entry per network that has a loaded or bidding adapter, and
        // successAds with those ready to show.
        collectLoadedAds(type, allAds, cachedAds, successAds);
        if(allAds == null || allAds.isEmpty()) {
            if(Logger.isEnabled()) {
                Logger.debug("NGAds_AdCacheManager_ableAds_" + type + " ads are null!");
            }
            return null;
        }
        if(failedAds == null) {
            failedAds = new ArrayList<>(4);
        }
        // Drops from both lists the ads that hit their impression cap or whose loader is no longer
        // ready, so the slot count below sees only usable ones.
        removeInvalidAds(type, successAds, cachedAds);
        List<PriorityAd> results = null;
        int maxFilled = getMaxCacheNum(type);

        int all = allAds.size();
        int cachedSize = cachedAds.size();
        int failedSize = failedAds.size();
        // Example: 2 slots and 1 cached ad give needs 1; 3 cached ads give -1, which is logged as
        // is and then clamped to 0.
        int needs = maxFilled - cachedSize;
        if (Logger.isEnabled()) {
            Logger.debug("NGAds_AdCacheManager_ableAds_Max_Filled：" + maxFilled +
                    "_needCacheNum: " + needs + "_type: " + type + "_allSize: " + all +
                    "_cacheSize: " + cachedSize + "_successSize: " + successAds.size() + "_failSize: " + failedSize);
        }
        needs = needs > 0 ? needs : 0;
        // Compares counts only: with 3 configured ads and 3 failed entries, every ad is taken to
        // have failed.
        if (failedSize > 0 && all == failedSize) {
            if (!needRetry(type)) {
                if(Logger.isEnabled()) {
                    Logger.debug("NGAds_AdCacheManager_ableAds_ReTry Times is over!!!!!!!!" + type);
                }
                return null;
            } else {
                // Clearing the failed list lets each failed ad pass the containsAd check below and
                // be tried again.
                failedAds.clear();
                if (Logger.isEnabled()) {
                    Logger.debug("NGAds_AdCacheController_ableAds_ReTry again the load failed ads!!!!!" + type);
                }
            }
        }
        ArrayList<PriorityAd> un_cachedAds = new ArrayList<>(needs);
        for (int i = 0; i < all; i++) {
            PriorityAd ad = allAds.get(i);
            // The same skip runs in collectLoadedAds; isFbiddingSkipped shows when it applies.
            if (isFbiddingSkipped(ad)) continue;
            if ("vungle".equals(ad.name) && !Vungle.isInitialized()) {
                if(Logger.isEnabled()) {
                    Logger.debug("NGAds_AdCacheManager_chooseAds: Vungle is not Initialized!!!");
                }
                continue;
            }
            boolean enabled = isEnabledFor(ad.type, ad.name);
            boolean allowed = isAllowed(ad.type, ad.name, ad.adId);
            int max_impressions = ad.current_impressions.max_impressions;
            int had_impressions = ad.current_impressions.had_impressions;
            // skip disabled or disallowed ads, unmatched conditions, reached impressions,
            // and ads that are already cached or failed
            if (!enabled || !allowed || !ConditionChecker.matches(ad.condition, type) ||
                    (max_impressions <= had_impressions) ||
                    containsAd(cachedAds, ad) || containsAd(failedAds, ad)) {
                continue;
            }
            // skip networks that already have a cached ad
            boolean ignore = false;
            for (int j=0,len=cachedSize;j<len;j++) {
                AdBase ab = cachedAds.get(j);
                if (ad.name.equals(ab.name)) {
                    ignore = true;
                    break;
                }
            }
            if (ignore) continue;
            // The priority is written onto the shared PriorityAd, so the sort, the score step
            // below and later readers of the store all see this value.
            ad.current_priority = AdPriorityCalculator.getInstance().calculatePriority(type, ad.priorityList);
            un_cachedAds.add(ad);
        }

        // Everything after this takes the head of the AdSortComparator order as best.
        Collections.sort(un_cachedAds, adSorter);

        // Gathers each entry that follows another entry of the same network name, then removes
        // them with removeAll, which matches through equals.
        if (un_cachedAds.size() > 1) {
            ArrayList<PriorityAd> sameAds = new ArrayList<>(3);
            int len = un_cachedAds.size();
            for (int i = 0; i < len; i++) {
                PriorityAd pad = un_cachedAds.get(i);
                for (int j = i+1; j < len; j++) {
                    PriorityAd jad = un_cachedAds.get(j);
                    if (pad.name.equals(jad.name)) {
                        sameAds.add(jad);
                    }
                }
            }
            un_cachedAds.removeAll(sameAds);
        }

        // With no open slot, only candidates that beat or tie the best cached ad are returned,
        // each scored as 10000 * current_priority + score. Example: a cached best of priority 2,
        // score 30 gives 20030; a candidate of priority 3, score 0 (30000) stays, while one of
        // priority 2, score 10 (20010) is dropped. The list is returned even when it is empty.
        if (needs == 0) {
            double maxScore = 0;
            for (AdBase adBase : cachedAds) {
                // cachedAds is filled from allAds, so each entry is a PriorityAd.
                PriorityAd ad = (PriorityAd) adBase;
                double total = 10000 * ad.current_priority + ad.score;
                if (total > maxScore) {
                    maxScore = total;
                }
            }
            ArrayList<PriorityAd> belowBestAds = new ArrayList<>(3);
            for (PriorityAd adb : un_cachedAds) {
                double total = 10000 * adb.current_priority + adb.score;
                if (maxScore > total) {
                    belowBestAds.add(adb);
                }
            }
            un_cachedAds.removeAll(belowBestAds);
            return un_cachedAds;
        }

        // Example: 4 candidates and needs 2 return the first two as a subList view backed by
        // un_cachedAds; 0 candidates leave results null.
        int nodeCount = un_cachedAds.size();
        if (nodeCount > needs) {
            results = un_cachedAds.subList(0, needs);
        } else if (nodeCount > 0 && nodeCount <= needs) {
            results = un_cachedAds;
        }

        return results;
    }

    /**
     * Rebuilds cachedAds and successAds in place from the adapters AdManager holds for adType;
     * both lists are left untouched when allAds is empty or there are no adapters. A null list is
     * replaced by a local one, so results reach the caller only through non-null lists.
     * containsSameTypeAd keeps each network (type + name) at most once per list.
     */
    public void collectLoadedAds(String adType, List<PriorityAd> allAds, List<AdBase> cachedAds, List<AdBase> successAds) {
        if(allAds == null || allAds.isEmpty()) {
            return;
        }
        int key = adType.hashCode();
        SparseArray<? extends LoadedAd> ads = AdManager.getInstance().adaptersByType.get(key);
        if(AdCheckUtil.isEmpty(ads)) {
            return;
        }

        if (cachedAds == null) {
            cachedAds = new ArrayList<>(4);
        } else {
            cachedAds.clear();
        }
        if (successAds == null) {
            successAds = new ArrayList<>(4);
        } else {
            successAds.clear();
        }

        int all = allAds.size();
        // collect ads from all ready ads
        for(int i = 0; i < all; i++) {
            PriorityAd ad = allAds.get(i);
            if(isFbiddingSkipped(ad)) continue;
            LoadedAd loaded = ads.get(ad.name.hashCode());
            if(loaded == null) continue;
            // Unity, Vungle and IronSource video adapters are accepted for any ad of their
            // network; others must hold this very ad (same name, adId and type).
            if (!"unityads".equals(ad.name) &&
                    !("video".equals(ad.type) && "ironsrc".equals(ad.name)) &&
                    !"vungle".equals(ad.name)) {
                if (!ad.isSameOne(loaded.getAdBase())) continue;
            }
            boolean loadable = isCacheAllowed(ad, loaded, adType);
            // A bidding adapter that is not ready still takes its network's place in cachedAds but
            // never counts as a success; a non-bidding adapter that is not ready is left out.
            if(loaded.bidding && !loadable) {
                if(!containsSameTypeAd(cachedAds, ad)) cachedAds.add(ad);
            } else if (loadable){
                if(!containsSameTypeAd(cachedAds, ad)) cachedAds.add(ad);
                if(!containsSameTypeAd(successAds, ad)) successAds.add(ad);
            }
        }
    }

    private void removeInvalidAds(String type, List<AdBase> successAds, List<AdBase> cachedAds) {
        if(successAds == null || successAds.isEmpty() || TextUtils.isEmpty(type)) {
            return;
        }
        int key = type.hashCode();
        if(!AdCheckUtil.containsKey(AdManager.getInstance().adaptersByType, key)) {
            return;
        }
        SparseArray<? extends LoadedAd> ads = AdManager.getInstance().adaptersByType.get(key);
        // Removals are collected first and applied to successAds and cachedAds together after the
        // loop.
        List<AdBase> toRemove = new ArrayList<>(2);
        // iterate over a copy of the success ads
        List<AdBase> successCopy = new ArrayList<>(successAds);
        int size = successCopy.size();
        for(int q=0;q<size;q++) {
            PriorityAd ad = (PriorityAd) successCopy.get(q);
            // judge max impressions
            boolean maxReached = ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions;
            // judge abnormal ready state
            LoadedAd loadedAd = ads.get(ad.name.hashCode());
            boolean invalid = !isCacheAllowed(ad, loadedAd, type);

            // For Unity, Vungle and IronSource video, isCacheAllowed does not look at the loader's
            // own ad, so a null one is caught here.
            if(loadedAd.getAdBase() == null || invalid || maxReached) {
                toRemove.add(ad);
            }
        }

        if(!toRemove.isEmpty()) {
            successAds.removeAll(toRemove);
            cachedAds.removeAll(toRemove);
        }

    }

    /**
     * True for the same object or for an entry with equal type, name and adId; null entries are
     * skipped, and a null list or ad gives false.
     */
    public boolean containsAd(List<AdBase> ads, AdBase ad) {
        if(ads == null || ad == null) return false;
        int len = ads.size();
        for(int i=0;i<len;i++) {
            if(i >= len) break;
            AdBase listed = ads.get(i);
            if(listed == ad) return true;
            if(listed == null) continue;
            // the same ad = the same type + name + adId
            if(ad.type.equals(listed.type) && ad.name.equals(listed.name) && ad.adId.equals(listed.adId)) return true;
        }
        return false;
    }

    /**
     * Works like containsAd but ignores adId, so any ad of the same type and network matches.
     */
    public boolean containsSameTypeAd(List<AdBase> ads, AdBase ad) {
        if(ads == null || ad == null) return false;
        int len = ads.size();
        for(int i=0;i<len;i++) {
            if(i >= len) break;
            AdBase listed = ads.get(i);
            if(listed == ad) return true;
            if(listed == null) continue;
            // the same kind of ad = the same type + name
            if(ad.type.equals(listed.type) && ad.name.equals(listed.name)) return true;
        }
        return false;
    }

    // number of ads to keep cached for the given type, 2 unless configured
    private int getMaxCacheNum(String type) {
        int num = 2;
        if (TextUtils.isEmpty(type)) return num;
        int key = type.hashCode();
        // indexOfKey is checked first because SparseIntArray.get returns 0 for a missing key,
        // which would leave no slots.
        if (AdCacheStore.getInstance().maxCacheNums.indexOfKey(key) > -1) {
            num = AdCacheStore.getInstance().maxCacheNums.get(key);
        }
        return num;
    }

    /**
     * Lets needRetry grant tries again after every ad of the type has failed.
     */
    public void resetRetryTimes(String type) {
        if (Logger.isEnabled()) {
            Logger.debug("NGAds_AdCacheManager_resetReTryTimes: " + type);
        }
        retryCounts.put(type + "_hadTry", 0);
    }


    /**
     * Grants a retry and counts it while the used tries are below the allowed count. Example with
     * the default of 1: the first call sees 0 < 1, stores 1 and returns true; later calls return
     * false until resetRetryTimes.
     */
    private boolean needRetry(String type) {
        Integer allowedTries = retryCounts.get(type);
        if (allowedTries == null) {
            allowedTries = 1;
        }
        Integer hadTries = retryCounts.get(type + "_hadTry") == null ? 0 : retryCounts.get(type + "_hadTry");
        if (Logger.isEnabled()) {
            Logger.debug("NGAds_AdCacheManager_needReTry_" + type + "_CanReTeyTimes: " + allowedTries + "_HadTry: " + hadTries);
        }
        if(hadTries < allowedTries) {
            retryCounts.put(type + "_hadTry", ++hadTries);
            return true;
        }
        return false;
    }

    // true means the ad is skipped
    private boolean isFbiddingSkipped(AdBase ad) {
        // Returns true exactly when the name is "fbidding": for any other name, each type branch
        // returns false at its first test.
        if(ad.name.equals("fbidding")) return true;
        else {
            if(ad.type.equals("interstitial")) {
                if(!"fbidding".equals(ad.name) || !AdCheckUtil.containsKey(AdManager.getInstance().interstitialAdapters, "fbidding".hashCode()) || FbiddingInterstitial.getInstance().loadCount >= 1) {
                    return false;
                }
            } else if(ad.type.equals("banner")) {
                if(!"fbidding".equals(ad.name) || !AdCheckUtil.containsKey(AdManager.getInstance().bannerAdapters, "fbidding".hashCode()) || BannerAdManager.getInstance().loadCount >= 1) {
                    return false;
                }
            } else if(ad.type.equals("video")) {
                if(!"fbidding".equals(ad.name) || !AdCheckUtil.containsKey(AdManager.getInstance().videoAdapters, "fbidding".hashCode()) || RewardedVideoBidding.getInstance().loadCount >= 1) {
                    return false;
                }
            } else if(ad.type.equals("native")) {
                if(!"fbidding".equals(ad.name) || !AdCheckUtil.containsKey(AdManager.getInstance().nativeAdapters, "fbidding".hashCode()) || FbiddingNative.getInstance().loadCount >= 1) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /** A loader of this network is registered for the type. */
    public boolean isEnabledFor(String type, String name) {
        // Adapters are looked up by type hashCode, then by name hashCode.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) return false;
        SparseArray<AdLoaderBase> adapters = AdManager.getInstance().adaptersByType.get(type.hashCode());
        return AdCheckUtil.containsKey(adapters, name.hashCode());
    }

    /** The ad unit has an id to load. */
    public boolean isAllowed(String type, String name, String adId) {
        return !TextUtils.isEmpty(adId);
    }

    /**
     * checkInit and canInit both end in isEnabledFor, and checkLoad and canLoad in isAllowed; none
     * of them adds a check.
     */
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
        // A null loaded fails the instanceof test, as does one that is not an AdLoaderBase, and
        // either gives false.
        if (ad == null || !(loaded instanceof AdLoaderBase)) return false;
        AdLoaderBase loader = (AdLoaderBase) loaded;
        // The IronSource case depends on the type argument, not on ad.type.
        boolean byName = "unityads".equals(ad.name) || "vungle".equals(ad.name)
                || ("video".equals(type) && "ironsrc".equals(ad.name));
        if (!byName && !sameAd(ad, loader.getAdBase())) return false;
        return loader.isReady(ad.adId);
    }

    /** The best configured ad of the type (priority, then score) whose loader is ready and that is under its cap. */
    public AdLoaderBase getReadyAdapter(String type, String page) {
        // Returns null when the type has no configured ads or no adapters, or when no ad passes.
        ArrayList<PriorityAd> ads = AdCacheStore.getInstance().adsByType.get(type.hashCode());
        SparseArray<AdLoaderBase> adapters = AdManager.getInstance().adaptersByType.get(type.hashCode());
        if (ads == null || adapters == null) return null;
        // Only the list is copied; the PriorityAd objects are shared, so the priorities set here
        // are written onto the store's ads.
        ArrayList<PriorityAd> sorted = new ArrayList<>(ads);
        for (PriorityAd ad : sorted) {
            ad.current_priority = AdPriorityCalculator.getInstance().calculatePriority(type, ad.priorityList);
        }
        Collections.sort(sorted, adSorter);
        for (PriorityAd ad : sorted) {
            // Ads at their impression cap are passed over even when their loader is ready.
            if (ad.current_impressions.max_impressions <= ad.current_impressions.had_impressions) continue;
            AdLoaderBase loader = adapters.get(ad.name.hashCode());
            if (isCacheAllowed(ad, loader, type)) return loader;
        }
        return null;
    }

    /** Config "gap": at least that many seconds since the last show of the type. */
    public boolean isGapAllowed(String type, String page) {
        // Example: a gap rule of 30 gives 30000 ms. A type never shown is always allowed.
        // elapsedRealtime keeps changes to the wall clock from shifting the gap.
        long gap = AdCacheStore.getInstance().getRule("gap", type, 0) * 1000L;
        int key = type.hashCode();
        return lastShowTimes.indexOfKey(key) < 0 || SystemClock.elapsedRealtime() - lastShowTimes.get(key) >= gap;
    }

    /** Config "frequency" N: every Nth request of the type is allowed; count adds this request. */
    public boolean isFrequencyAllowed(String type, String page, boolean count) {
        int n = AdCacheStore.getInstance().getRule("frequency", type, 1);
        // Example with N = 3 and count true: calls 1 and 2 give false and call 3 gives true. With
        // count false the stored count is only read, so before any counted request 0 % N gives
        // true.
        int done = requestCounts.get(type.hashCode(), 0);
        if (count) requestCounts.put(type.hashCode(), ++done);
        return n <= 1 || done % n == 0;
    }

    /** To be called when an ad is shown: starts the gap of its type. */
    public void onAdShown(AdBase ad) {
        // Keyed by type hashCode, matching isGapAllowed.
        if (ad != null && ad.type != null) lastShowTimes.put(ad.type.hashCode(), SystemClock.elapsedRealtime());
    }

    /** Config "mutex" key ("banner:interstitial" ...) = 1: showing the one hides the other. */
    public boolean isMutexEnabled(String key, String type, String page) {
        // Only the key's rule decides; it counts as 0 when not configured.
        return AdCacheStore.getInstance().getRule("mutex", key, 0) == 1;
    }

    /**
     * TextUtils.equals treats two nulls as equal; a null b gives false.
     */
    private static boolean sameAd(AdBase a, AdBase b) {
        return b != null && TextUtils.equals(a.type, b.type) && TextUtils.equals(a.name, b.name)
                && TextUtils.equals(a.adId, b.adId);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class Holder {
        private static final AdCacheManager instance = new AdCacheManager();
    }
}

package com.obvadex.commons.nads.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.model.ImpressionCounter;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.nads.model.PriorityRule;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.ConfigConstants;
import com.obvadex.commons.util.Logger;
import com.obvadex.commons.util.http.HttpClient;
import com.obvadex.commons.util.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The remote ad config: downloaded from ConfigConstants.CONFIG_URL, saved as
 * LAST_AD_CONFIG_DATA (read back at start) and parsed into PriorityAd lists per type hash.
 */
public class AdCacheStore {

    static final String LAST_CONFIG_KEY = "LAST_AD_CONFIG_DATA";
    /** A config older than this many seconds is downloaded again at the next cache pass. */
    static final long CONFIG_MAX_AGE = 30 * 60;

    /** Seconds since the epoch of the last download. */
    public static long lastLoadTime;
    public static int biddingRequestMinTime;
    public static int biddingRequestMaxTime;

    /** True from update() until a config is parsed: AdManager.onPause retries then. */
    public boolean refreshing;
    boolean loading;
    boolean restored;

    public SparseArray<ArrayList<PriorityAd>> adsByType = new SparseArray<>(4);
    public SparseIntArray maxCacheNums = new SparseIntArray(4);
    public SparseArray<AdBase> adBaseCache = new SparseArray<>(2);
    public String unityGameId;
    /** The whole parsed config, for the mutex, gap, frequency and visibility rules. */
    JSONObject rules = new JSONObject();
    private ArrayList<PriorityAd> ads = new ArrayList<>();

    private AdCacheStore() {
    }

    public static AdCacheStore getInstance() {
        return Holder.instance;
    }

    /** Starts a download unless one is in flight or no address is set. */
    public void update() {
        String url = ConfigConstants.CONFIG_URL;
        if (url == null || loading) return;
        loading = true;
        refreshing = true;
        HttpClient.get(new HttpRequest(url), new ConfigLoadCallback(this));
    }

    /** Called at each cache pass: downloads again when the config is stale. */
    public void markCaching(String type) {
        if (System.currentTimeMillis() / 1000 - lastLoadTime > CONFIG_MAX_AGE) {
            if (Logger.isEnabled()) Logger.debug("NGAds_AdCacheStore_config is stale at " + type + " cache pass");
            update();
        }
    }

    public boolean hasAds() {
        restore();
        return !ads.isEmpty();
    }

    public List<PriorityAd> getAds() {
        restore();
        return ads;
    }

    /** The first time a context is there, the saved config is parsed unless one was downloaded. */
    private void restore() {
        if (restored || AppContext.context == null) return;
        restored = true;
        String saved = AppContext.SharedPrefs.getString(LAST_CONFIG_KEY);
        if (saved != null && ads.isEmpty()) {
            try {
                parse(saved);
            } catch (JSONException e) {
                Logger.error("saved ad config unreadable", e);
            }
        }
    }

    /** Replaces the ads and rules with the config's; on a parse error nothing changes. */
    void parse(String text) throws JSONException {
        JSONObject cfg = new JSONObject(text);
        ArrayList<PriorityAd> all = new ArrayList<>();
        SparseArray<ArrayList<PriorityAd>> byType = new SparseArray<>(4);
        SparseArray<AdBase> unityAds = new SparseArray<>(2);
        JSONArray list = cfg.optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            PriorityAd ad = new PriorityAd(o.getString("type"), o.getString("name"));
            ad.adId = o.optString("adId");
            ad.score = o.optDouble("score", 0);
            ad.condition = o.optString("condition");
            JSONArray priorityRules = o.optJSONArray("priorityList");
            for (int j = 0; priorityRules != null && j < priorityRules.length(); j++) {
                PriorityRule rule = new PriorityRule();
                rule.condition = priorityRules.getJSONObject(j).optString("condition");
                rule.value = priorityRules.getJSONObject(j).optInt("value", 1);
                ad.priorityList.add(rule);
            }
            JSONArray caps = o.optJSONArray("maxImpressionsList");
            for (int j = 0; caps != null && j < caps.length(); j++) {
                ImpressionCounter cap = new ImpressionCounter();
                // 0 (or absent) means no cap
                cap.max_impressions = caps.getJSONObject(j).optInt("max_impressions", 0);
                if (cap.max_impressions <= 0) cap.max_impressions = Integer.MAX_VALUE;
                cap.had_impressions = caps.getJSONObject(j).optInt("had_impressions", 0);
                ad.maxImpressionsList.add(cap);
            }
            if (ad.maxImpressionsList.isEmpty()) {
                ImpressionCounter cap = new ImpressionCounter();
                cap.max_impressions = Integer.MAX_VALUE;
                ad.maxImpressionsList.add(cap);
            }
            ad.current_impressions = ad.maxImpressionsList.get(0);
            if ("unityads".equals(ad.name)) {
                String[] parts = ad.adId.split("_");
                if (parts.length >= 2) unityAds.put(("unityads" + parts[1]).hashCode(), ad);
            }
            ArrayList<PriorityAd> ofType = byType.get(ad.type.hashCode());
            if (ofType == null) {
                ofType = new ArrayList<>();
                byType.put(ad.type.hashCode(), ofType);
            }
            ofType.add(ad);
            all.add(ad);
        }
        SparseIntArray maxNums = new SparseIntArray(4);
        JSONObject nums = cfg.optJSONObject("max_cache_num");
        if (nums != null) {
            for (Iterator<String> it = nums.keys(); it.hasNext(); ) {
                String type = it.next();
                maxNums.put(type.hashCode(), nums.getInt(type));
            }
        }
        int min = cfg.optInt("bidding_request_min_time", 5);
        int max = cfg.optInt("bidding_request_max_time", 15);
        // AdManager.scheduleRebid draws from max - min, which must be positive when min is set;
        // a config without the times re-bids after 5 to 14 s, not at once and forever
        biddingRequestMinTime = min;
        biddingRequestMaxTime = min != 0 && max <= min ? min + 1 : max;
        unityGameId = cfg.optString("unity_game_id", null);
        this.rules = cfg;
        this.maxCacheNums = maxNums;
        this.adBaseCache = unityAds;
        this.adsByType = byType;
        this.ads = all;
        refreshing = false;
    }

    /** rules[group][key] as an int, or def when absent. */
    int getRule(String group, String key, int def) {
        JSONObject g = rules.optJSONObject(group);
        return g == null ? def : g.optInt(key, def);
    }

    private static class Holder {
        private static final AdCacheStore instance = new AdCacheStore();
    }
}

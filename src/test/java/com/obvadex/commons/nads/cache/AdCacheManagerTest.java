/*
 * Checks which configured ads AdCacheManager chooses to cache, using CONFIG's interstitial
 * entries. register puts FakeLoaders into AdManager's loader map, so that a cache pass records the
 * requested ad ids instead of calling any SDK, and unregister puts the earlier loaders back. In
 * getAbleAds, ads that are capped, that have a condition for another type, or that are in the
 * failed list drop out. A loader that is already loaded takes a cache slot and removes its network
 * from the candidates, and at most max_cache_num candidates are returned, best first. Tests in
 * AdCacheManagerRulesTest share CONFIG and the helpers here.
 */
package com.obvadex.commons.nads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.model.PriorityAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Which configured ads a cache pass picks, and in what order. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {

    /** netA: priority 2 (a1 score 1, a2 score 8); netB 5; netC 9 but capped; netD 3. */
    static final String CONFIG = "{\"ads\":["
            + "{\"type\":\"interstitial\",\"name\":\"netA\",\"adId\":\"a1\",\"score\":1,\"priorityList\":[{\"condition\":\"\",\"value\":2}]},"
            + "{\"type\":\"interstitial\",\"name\":\"netB\",\"adId\":\"b1\",\"score\":5},"
            + "{\"type\":\"interstitial\",\"name\":\"netC\",\"adId\":\"c1\",\"score\":9,"
            + "\"maxImpressionsList\":[{\"max_impressions\":3,\"had_impressions\":3}]},"
            + "{\"type\":\"interstitial\",\"name\":\"netD\",\"adId\":\"d1\",\"score\":3,\"condition\":\"video\"},"
            + "{\"type\":\"interstitial\",\"name\":\"netE\",\"adId\":\"e1\",\"score\":2},"
            + "{\"type\":\"interstitial\",\"name\":\"netA\",\"adId\":\"a2\",\"score\":8,\"priorityList\":[{\"condition\":\"\",\"value\":2}]},"
            + "{\"type\":\"video\",\"name\":\"unityads\",\"adId\":\"u_zone1\",\"maxImpressionsList\":[{\"max_impressions\":0}]}],"
            + "\"max_cache_num\":{\"interstitial\":2},\"bidding_request_min_time\":5,\"bidding_request_max_time\":5,"
            + "\"gap\":{\"interstitial\":30},\"frequency\":{\"interstitial\":2},"
            + "\"mutex\":{\"banner:interstitial\":1,\"banner:native\":0},\"unity_game_id\":\"g1\"}";

    /** A loader of a network without SDK: it loads nothing by itself. */
    static class FakeLoader extends AdLoaderBase {
        /**
         * Collects every adId passed to loadAd, in call order; it stays "" for a loader that was
         * never asked to load.
         */
        String requested = "";

        @Override
        public void loadAd() {
            requested += getAdBase().adId;
        }
    }

    /**
     * Replaces AdManager's whole loader map for the type, keyed by the hash of each network name.
     * The same FakeLoader objects go into a second array typed as FakeLoader, so tests can reach
     * requested and loaded without casts.
     */
    static SparseArray<FakeLoader> register(String type, String... names) {
        SparseArray<AdLoaderBase> byName = new SparseArray<>();
        SparseArray<FakeLoader> fakes = new SparseArray<>();
        for (String name : names) {
            FakeLoader loader = new FakeLoader();
            byName.put(name.hashCode(), loader);
            fakes.put(name.hashCode(), loader);
        }
        AdManager.getInstance().adaptersByType.put(type.hashCode(), byName);
        return fakes;
    }

    /** Puts back what the type held before register(). */
    static void unregister(String type, SparseArray<AdLoaderBase> saved) {
        // Removing before the put means a type that had no loaders before register() is left with
        // none, not with the fakes.
        AdManager.getInstance().adaptersByType.remove(type.hashCode());
        if (saved != null) AdManager.getInstance().adaptersByType.put(type.hashCode(), saved);
    }

    /**
     * Scans the parsed ads of that type in config order and returns the first with a matching
     * adId, or null. A type with no parsed list makes the for-each throw a NullPointerException.
     */
    static PriorityAd find(String type, String adId) {
        for (PriorityAd ad : AdCacheStore.getInstance().adsByType.get(type.hashCode())) {
            if (ad.adId.equals(adId)) return ad;
        }
        return null;
    }

    /**
     * Joins adIds in list order with single spaces; trim drops the last space, so an empty list
     * gives "".
     */
    static String ids(List<PriorityAd> ads) {
        StringBuilder sb = new StringBuilder();
        for (PriorityAd ad : ads) sb.append(ad.adId).append(' ');
        return sb.toString().trim();
    }

    SparseArray<FakeLoader> loaders;
    final SparseArray<AdLoaderBase> saved = AdManager.getInstance().adaptersByType.get("interstitial".hashCode());

    @Before
    public void setUp() throws Exception {
        // Parsing CONFIG before every test rebuilds the ads that tests change, such as
        // current_priority and the slot count in maxCacheNums.
        AdCacheStore.getInstance().parse(CONFIG);
        loaders = register("interstitial", "netA", "netB", "netC", "netD", "netE");
        // Resets the retry allowance that allFailedRetriesOnceUntilReset uses up, so no test
        // starts with it spent.
        AdCacheManager.getInstance().resetRetryTimes("interstitial");
    }

    @After
    public void tearDown() {
        unregister("interstitial", saved);
        AdCacheManager.getInstance().resetRetryTimes("interstitial");
    }

    @Test
    public void cachePassLoadsTheBestAdPerNetworkUpToMaxCacheNum() {
        // netC is capped, netD's condition is for video; netA loads a2 only; e1 is third
        AdManager.getInstance().cacheAds("interstitial");
        assertEquals("a2", loaders.get("netA".hashCode()).requested);
        assertEquals("b1", loaders.get("netB".hashCode()).requested);
        assertEquals("", loaders.get("netE".hashCode()).requested);
        // The 2 is the value of a2's priorityList entry, whose condition is empty.
        assertEquals(2, find("interstitial", "a2").current_priority);
    }

    @Test
    public void failedAdsAreSkipped() {
        ArrayList<AdBase> failed = new ArrayList<>();
        failed.add(find("interstitial", "a2"));
        failed.add(find("interstitial", "b1"));
        // With a2 and b1 failed, netA falls back to a1, which ranks 20001 (priority 2, score 1)
        // ahead of e1 at 10002; netC is capped and netD's condition is for video.
        assertEquals("a1 e1", ids(AdCacheManager.getInstance().getAbleAds("interstitial", failed)));
    }

    @Test
    public void readyLoaderHoldsASlotAndBlocksItsNetwork() {
        FakeLoader netB = loaders.get("netB".hashCode());
        netB.setAd(find("interstitial", "b1"));
        netB.loaded = true;
        // The loaded netB takes one of the two slots and its own ads leave the candidates, so one
        // slot remains and the best other ad, a2, fills it.
        assertEquals("a2", ids(AdCacheManager.getInstance().getAbleAds("interstitial", new ArrayList<AdBase>())));
    }

    @Test
    public void fullCacheKeepsOnlyCandidatesAtLeastAsGoodAsTheBestCached() {
        AdCacheStore.getInstance().maxCacheNums.put("interstitial".hashCode(), 1);
        FakeLoader netB = loaders.get("netB".hashCode());
        netB.setAd(find("interstitial", "b1"));
        netB.loaded = true;
        // b1 (10005) fills the only slot: a2 (20008) still qualifies, e1 (10002) does not
        assertEquals("a2", ids(AdCacheManager.getInstance().getAbleAds("interstitial", new ArrayList<AdBase>())));
    }

    @Test
    public void allFailedRetriesOnceUntilReset() {
        // The list is a copy, because getAbleAds empties the list it is given and the store's own
        // list must stay whole.
        ArrayList<AdBase> failed = new ArrayList<AdBase>(AdCacheStore.getInstance().adsByType.get("interstitial".hashCode()));
        assertEquals("a2 b1", ids(AdCacheManager.getInstance().getAbleAds("interstitial", failed)));
        // When every ad has failed, the call clears the failed list and answers as if none had
        // failed, which uses up the single retry.
        assertEquals(0, failed.size());
        failed.addAll(AdCacheStore.getInstance().adsByType.get("interstitial".hashCode()));
        // With the retry spent, the same all-failed input gives null rather than a list.
        assertNull(AdCacheManager.getInstance().getAbleAds("interstitial", failed));
        AdCacheManager.getInstance().resetRetryTimes("interstitial");
        assertEquals("a2 b1", ids(AdCacheManager.getInstance().getAbleAds("interstitial", failed)));
    }
}

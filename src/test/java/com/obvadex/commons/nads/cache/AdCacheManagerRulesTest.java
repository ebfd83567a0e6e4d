/*
 * Checks AdManager's pick of a ready interstitial loader and the gap and frequency rules from
 * AdCacheManagerTest.CONFIG. Every test starts with three FakeLoaders (netA, netB, netC), each
 * holding its own first ad and marked loaded without loading anything. The rule tests depend on
 * AdCacheManager's lastShowTimes and requestCounts, which are cleared before and after each test
 * so that counts never carry over.
 */
package com.obvadex.commons.nads.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.cache.AdCacheManagerTest.FakeLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Which loader AdManager shows, and the interstitial gap and frequency rules. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerRulesTest {

    SparseArray<FakeLoader> loaders;
    /**
     * JUnit makes a new instance for every test, so this captures AdManager's interstitial loaders
     * before setUp replaces them, and tearDown puts them back.
     */
    final SparseArray<AdLoaderBase> saved = AdManager.getInstance().adaptersByType.get("interstitial".hashCode());

    @Before
    public void setUp() throws Exception {
        AdCacheStore.getInstance().parse(AdCacheManagerTest.CONFIG);
        // Clears show times and request counts left by other test classes before the fakes are
        // registered, because the frequency counts would otherwise start part way through.
        tearDown(); // forget what earlier tests left
        loaders = AdCacheManagerTest.register("interstitial", "netA", "netB", "netC");
        for (String id : new String[]{"a1", "b1", "c1"}) {
            // The network name comes from the id: "a1" gives "A", and the key is then
            // "netA".hashCode().
            FakeLoader loader = loaders.get(("net" + id.substring(0, 1).toUpperCase()).hashCode());
            loader.setAd(AdCacheManagerTest.find("interstitial", id));
            loader.loaded = true;
        }
    }

    @After
    public void tearDown() {
        AdCacheManager.getInstance().lastShowTimes.clear();
        AdCacheManager.getInstance().requestCounts.clear();
        AdCacheManagerTest.unregister("interstitial", saved);
    }

    @Test
    public void showsTheBestReadyLoaderUnderItsCap() {
        // netC scores highest among priority 1 but is capped; netA has priority 2
        assertSame(loaders.get("netA".hashCode()), AdManager.getInstance().getReadyAdapter("interstitial", "level"));
        loaders.get("netA".hashCode()).loaded = false;
        assertSame(loaders.get("netB".hashCode()), AdManager.getInstance().getReadyAdapter("interstitial", "level"));
        // netB now holds a2 in place of b1, and with that swap no loaded loader qualifies, so no
        // adapter is returned.
        loaders.get("netB".hashCode()).setAd(AdCacheManagerTest.find("interstitial", "a2"));
        assertNull(AdManager.getInstance().getReadyAdapter("interstitial", "level"));
    }

    /** showInterstitial records the loader it shows. */
    static boolean shows(String page) {
        // Clearing first means a non-null entry afterwards can only have come from this one call.
        AdManager.getInstance().shownAdapters.clear();
        AdManager.getInstance().showInterstitial(page);
        return AdManager.getInstance().shownAdapters.get("interstitial".hashCode()) != null;
    }

    @Test
    public void showInterstitialNeedsTheGapAndEverySecondRequest() {
        // Requests for "level" are counted, and CONFIG's frequency of 2 lets only every second one
        // show: the first fails and the second shows.
        assertFalse(shows("level"));
        assertTrue(shows("level"));
        // Records a show of a1, which starts the 30 s interstitial gap from CONFIG.
        AdCacheManager.getInstance().onAdShown(AdCacheManagerTest.find("interstitial", "a1"));
        assertFalse(shows("level"));
        // "home" is free of both rules
        assertTrue(shows("home"));
        // the 30 s gap still holds on the next allowed count
        assertFalse(shows("level"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s of main-looper time the gap has passed, but this is the fifth "level"
        // request, an odd count, so it still fails; the sixth shows.
        assertFalse(shows("level"));
        assertTrue(shows("level"));
    }
}

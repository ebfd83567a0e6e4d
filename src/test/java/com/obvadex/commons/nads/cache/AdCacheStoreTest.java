/*
 * Tests AdCacheStore's config download against a local HttpServer that answers every request with
 * the current body, Base64-encoded. The store is expected to decode and parse that body, save the
 * JSON in SharedPrefs and set lastLoadTime, while a body that fails to parse changes nothing.
 * setUp points CONFIG_URL at the server, empties the store and zeroes lastLoadTime, so each test
 * begins with no config. Because the download finishes asynchronously, download() polls the
 * store's loading flag while idling the main looper.
 */
package com.obvadex.commons.nads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.ConfigConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The config download, its parse, the saved copy and the staleness rule. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheStoreTest {

    HttpServer server;
    String body;
    /**
     * Counts requests that reach the server, so a test can tell how many downloads really ran.
     */
    final AtomicInteger hits = new AtomicInteger();
    final AdCacheStore store = AdCacheStore.getInstance();

    @Before
    public void setUp() throws Exception {
        AppContext.context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back to build CONFIG_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ConfigConstants.CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        store.parse("{}");
        // A lastLoadTime of 0 stands for no config ever loaded; elsewhere it is in seconds,
        // compared with currentTimeMillis() / 1000.
        AdCacheStore.lastLoadTime = 0;
    }

    @After
    public void tearDown() {
        server.stop(0);
        ConfigConstants.CONFIG_URL = null;
    }

    private void download() throws InterruptedException {
        store.update();
        // Polls at most 500 times, 10 ms apart (about 5 s), and idles the main looper each time so
        // that work the download posts to it can run and clear loading.
        for (int i = 0; i < 500 && store.loading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsDecodesParsesAndSavesTheConfig() throws Exception {
        body = Base64.encodeToString(AdCacheManagerTest.CONFIG.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        download();
        assertEquals(AdCacheManagerTest.CONFIG, AppContext.SharedPrefs.getString("LAST_AD_CONFIG_DATA"));
        assertTrue(AdCacheStore.lastLoadTime > 0);
        assertFalse(store.refreshing);
        // CONFIG has seven ads in all: six interstitials and one video.
        assertEquals(7, store.getAds().size());
        assertEquals(6, store.adsByType.get("interstitial".hashCode()).size());
        PriorityAd capped = AdCacheManagerTest.find("interstitial", "c1");
        assertEquals(3, capped.current_impressions.max_impressions);
        assertEquals(3, capped.current_impressions.had_impressions);
        // max_impressions 0 or no list at all: no cap
        assertEquals(Integer.MAX_VALUE, AdCacheManagerTest.find("video", "u_zone1").current_impressions.max_impressions);
        assertEquals(Integer.MAX_VALUE, AdCacheManagerTest.find("interstitial", "b1").current_impressions.max_impressions);
        assertEquals(2, store.maxCacheNums.get("interstitial".hashCode()));
        assertEquals("g1", store.unityGameId);
        assertEquals("u_zone1", store.adBaseCache.get("unityadszone1".hashCode()).adId);
        // min 5, max 5 would make AdManager.scheduleRebid draw from an empty range
        assertEquals(5, AdCacheStore.biddingRequestMinTime);
        assertEquals(6, AdCacheStore.biddingRequestMaxTime);
        assertTrue(AdCacheManager.getInstance().isMutexEnabled("banner:interstitial", "banner", ""));
        assertFalse(AdCacheManager.getInstance().isMutexEnabled("banner:native", "banner", ""));
    }

    @Test
    public void badBodyStoresNothingAndEndsTheDownload() throws Exception {
        body = Base64.encodeToString("{\"ads\":[".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The saved copy is set to "{}" first, so the test can tell that the bad body did not
        // overwrite it.
        AppContext.SharedPrefs.putString("LAST_AD_CONFIG_DATA", "{}");
        download();
        assertFalse(store.loading);
        // A failed parse leaves refreshing true, whereas the good download above ends with it
        // false.
        assertTrue(store.refreshing);
        assertEquals("{}", AppContext.SharedPrefs.getString("LAST_AD_CONFIG_DATA"));
        assertEquals(0, AdCacheStore.lastLoadTime);
        assertFalse(store.hasAds());
    }

    @Test
    public void savedConfigIsReadBackAtStart() {
        AppContext.SharedPrefs.putString("LAST_AD_CONFIG_DATA", AdCacheManagerTest.CONFIG);
        // With restored reset, hasAds reads LAST_AD_CONFIG_DATA again; setUp left the store empty,
        // so the seven ads can come only from the saved copy.
        store.restored = false;
        assertTrue(store.hasAds());
        assertEquals(7, store.getAds().size());
    }

    @Test
    public void cachePassDownloadsAgainOnlyWhenTheConfigIsStale() throws Exception {
        body = Base64.encodeToString("{}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // A config 60 s old is fresh, so markCaching must not start a download.
        AdCacheStore.lastLoadTime = System.currentTimeMillis() / 1000 - 60;
        store.markCaching("banner");
        assertFalse(store.loading);
        // The age is now CONFIG_MAX_AGE plus 60 s, past the limit, so the next markCaching starts
        // a download.
        AdCacheStore.lastLoadTime -= AdCacheStore.CONFIG_MAX_AGE;
        store.markCaching("banner");
        assertTrue(store.loading);
        // download() calls update() again while the first request may still be running; a hit
        // count of 1 shows that only one request reached the server.
        download();
        assertEquals(1, hits.get());
    }
}

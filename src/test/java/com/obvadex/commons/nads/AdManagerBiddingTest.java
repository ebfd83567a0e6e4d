/*
 * Checks how AdManager settles an fbidding interstitial bid against ranked unityads interstitials,
 * and holds the Harness that AdJobsTest shares. The harness serves the config Base64-encoded at
 * /config on a local HttpServer, builds a fresh activity and records each listener event as "event
 * type name". reset clears the state the singletons kept from earlier tests. start runs the
 * download, bids and loads on the main looper, and stop lets shown ads finish before tearing down.
 */
package com.obvadex.commons.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.util.SparseLongArray;

import com.obvadex.commons.ads.AdListener;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.cache.AdCacheStore;
import com.obvadex.commons.nads.fbidding.BannerAdManager;
import com.obvadex.commons.nads.fbidding.FbiddingInterstitial;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.nads.unityads.UnityInterstitialAd;
import com.obvadex.commons.plugin.ConfigConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The interstitial bid against the configured ads, decided by AdManager.sendBidResponse. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerBiddingTest {
    /**
     * The bid entry has priority 3. The tests place a unityads entry at 2 or 5 to rank it below or
     * above the bid.
     */
    static final String BID = "{\"type\":\"interstitial\",\"name\":\"fbidding\",\"adId\":\"123_456\",\"priorityList\":[{\"value\":3}]}";

    static final String UNITY_GAME = "\"unity_game_id\":\"1234567\"";
    /** A lost bid is tried again only after 60 s. */
    static final String SETTINGS = UNITY_GAME + ",\"bidding_request_min_time\":0,\"bidding_request_max_time\":60";

    final Harness app = new Harness();

    @Before
    public void setUp() {
        app.reset();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void topBidWinsLoadsAndShows() throws Exception {
        app.start("{\"ads\":[" + BID + "," + unity("unity_video", 2) + "]," + SETTINGS + "}");
        assertTrue(app.events.contains("loaded interstitial fbidding"));
        assertTrue(app.am.hasInterstitial("level"));
        app.am.showInterstitial("level");
        app.idleFor(2);
        assertTrue(app.events.contains("show interstitial fbidding"));
        assertTrue(app.events.contains("closed interstitial fbidding"));
        PriorityAd ad = AdCacheStore.getInstance().adsByType.get("interstitial".hashCode()).get(0);
        // After one show and close, the cached interstitial counts one impression.
        assertEquals(1, ad.current_impressions.had_impressions);
    }

    @Test
    public void readyAdRankedAboveTheBidMakesItLose() throws Exception {
        app.start("{\"ads\":[" + BID + "," + unity("unity_video", 5) + "]," + SETTINGS + "}");
        FbiddingInterstitial bidder = FbiddingInterstitial.getInstance();
        assertSame(UnityInterstitialAd.getInstance(), app.am.getReadyAdapter("interstitial", "level"));
        // a new bid now meets the ready ad ranked above it
        bidder.lossNotified = false;
        app.am.notifyBidding("interstitial", false);
        app.idle();
        assertTrue(bidder.lossNotified);
        assertFalse(bidder.winNotified);
        // A lost bid's ad is never loaded.
        assertFalse(app.events.contains("loaded interstitial fbidding"));
    }

    @Test
    public void heldBidWinsWhenTheOthersTimeOut() throws Exception {
        // the ad ranked above never loads (no such placement)
        app.start("{\"ads\":[" + BID + "," + unity("unity_none", 5) + "]," + SETTINGS + "}");
        FbiddingInterstitial bidder = FbiddingInterstitial.getInstance();
        // At first the bid is reported lost and no fbidding ad loads.
        assertTrue(bidder.lossNotified);
        assertFalse(app.events.contains("loaded interstitial fbidding"));
        // the bid times are wall-clock seconds, which the looper's clock does not move
        bidder.loadTime -= 30;
        app.idleFor(30);
        assertTrue(bidder.winNotified);
        assertTrue(app.events.contains("loaded interstitial fbidding"));
    }

    /**
     * Builds a unityads interstitial entry. For example, unity("unity_video", 2) gives
     * {"type":"interstitial","name":"unityads","adId":"unity_video","priorityList":[{"value":2}]}.
     */
    static String unity(String adId, int priority) {
        return "{\"type\":\"interstitial\",\"name\":\"unityads\",\"adId\":\"" + adId
                + "\",\"priorityList\":[{\"value\":" + priority + "}]}";
    }

    /** The app side: an activity, a listener that records the events, and a config server. */
    static class Harness implements AdListener {
        /**
         * This is the same singleton the tests call, so the harness and the tests drive one
         * instance.
         */
        final AdManager am = AdManager.getInstance();
        final List<String> events = new ArrayList<>();
        Activity activity;
        HttpServer server;

        /** Forgets what earlier tests left in the singletons. */
        void reset() {
            // Empties the cache store, the manager's shown state, and the held bids and win and
            // loss flags of both fbidding bidders.
            AdCacheStore.getInstance().getAds().clear();
            AdCacheStore.getInstance().adsByType.clear();
            am.resetAdPublic();
            am.nativeShowing = false;
            FbiddingInterstitial bidder = FbiddingInterstitial.getInstance();
            bidder.bidResponse = null;
            bidder.bidResponses.clear();
            bidder.winNotified = bidder.lossNotified = false;
            BannerAdManager banner = BannerAdManager.getInstance();
            banner.bidResponse = null;
            banner.bidResponses.clear();
            banner.winNotified = banner.lossNotified = false;
            try {
                // readyToLoad and lastShowTimes are private, so reflection sets them. A missing
                // field fails the test as an AssertionError.
                Field readyToLoad = BannerAdManager.class.getDeclaredField("readyToLoad");
                readyToLoad.setAccessible(true);
                // Sets the banner's readyToLoad back to true.
                readyToLoad.setBoolean(banner, true);
                // the interstitial gap left by shows in earlier tests
                Field shows = AdCacheManager.class.getDeclaredField("lastShowTimes");
                shows.setAccessible(true);
                ((SparseLongArray) shows.get(AdCacheManager.getInstance())).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Runs the tasks queued by the resets before the test goes on.
            idle();
        }

        /** Serves the config, starts the ads as an app does and lets the download, bids and loads run. */
        void start(String config) throws Exception {
            // The JSON is served as single-line Base64 without line breaks.
            final byte[] body = Base64.encode(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // Port 0 lets the system pick a free port, which is read back for CONFIG_URL.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/config", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            ConfigConstants.CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            am.init(activity);
            am.setAdListener(this);
            // Zeroing lastLoadTime lets the loop tell when the download has finished. The loop
            // waits up to 500 times for 10 ms, about 5 s, and idles the looper each time.
            AdCacheStore.lastLoadTime = 0;
            am.loadAds();
            for (int i = 0; i < 500 && AdCacheStore.lastLoadTime == 0; i++) {
                Thread.sleep(10);
                idle();
            }
            // One more idle runs the bids and loads queued after the download.
            idle();
        }

        void stop() {
            // shown ads finish, so the networks' placements are ready again for the next test
            idleFor(2);
            // activity and server stay null if start never ran, so each is checked before use.
            if (activity != null) {
                am.onDestroy(activity);
            }
            if (server != null) {
                server.stop(0);
            }
            // Cleared so no later test reaches the stopped server.
            ConfigConstants.CONFIG_URL = null;
        }

        void idle() {
            // idle runs only tasks due now, while idleFor also advances the looper clock by the
            // given seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }

        void idleFor(int seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }

        private void record(String event, String type, String name) {
            events.add(event + " " + type + " " + name);
        }

        @Override
        public void onAdLoaded(String type, String name) {
            record("loaded", type, name);
        }

        @Override
        public void onAdShow(String type, String name) {
            record("show", type, name);
        }

        @Override
        public void onAdClicked(String type, String name) {
            record("clicked", type, name);
        }

        @Override
        public void onAdClosed(String type, String name) {
            record("closed", type, name);
        }

        @Override
        public void onRewarded(String type, String name) {
            record("rewarded", type, name);
        }

        @Override
        public void onAdError(String type, String name, String message) {
            // The message is left out, so error events read "error type name" like the others.
            record("error", type, name);
        }
    }
}

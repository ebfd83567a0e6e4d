/*
 * Exercises the ad library end to end under Robolectric through the Harness from
 * AdManagerBiddingTest. Each test starts from reset singletons and serves a config, either
 * config/ads-config.json or an inline JSON. It lets the download, bids and loads run on the main
 * looper, then calls AdManager as an app would. It checks the listener events, the adapters and
 * cache, and where the ad views sit in the activity. Events are recorded as "event type name"
 * strings, which saw matches by prefix.
 */
package com.obvadex.commons.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.commons.R;
import com.obvadex.commons.ads.common.AdSize;
import com.obvadex.commons.nads.AdManagerBiddingTest.Harness;
import com.obvadex.commons.nads.fbidding.BannerAdManager;
import com.obvadex.commons.nads.fbidding.FbiddingInterstitial;
import com.obvadex.commons.nads.fbidding.FbiddingNative;
import com.obvadex.commons.nads.cache.AdCacheStore;
import com.obvadex.commons.nads.fbidding.RewardedVideoBidding;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.nads.unityads.UnityInterstitialAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.bidding.FBAdBidRequest;
import com.tapjoy.TJPlacement;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Each job of the ad library, called as an app calls AdManager, with config/ads-config.json served. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The harness wraps the AdManager singleton, so reset in setUp and stop in tearDown keep tests
     * from seeing each other's state.
     */
    final Harness app = new Harness();
    final AdManager am = app.am;

    @Before
    public void setUp() {
        app.reset();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    void start() throws Exception {
        // Reads the shared config file as UTF-8 and serves it through the harness.
        app.start(new String(Files.readAllBytes(Paths.get("config", "ads-config.json")), StandardCharsets.UTF_8));
    }

    boolean saw(String event) {
        // This is a prefix match, so "show interstitial" matches "show interstitial fbidding" and
        // "show interstitial unityads" alike.
        for (String e : app.events) if (e.startsWith(event)) return true;
        return false;
    }

    static boolean isIn(View view, View parent) {
        // Walks up the parents until one is not a View, such as the view root. True means view is
        // parent or lies anywhere inside it.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) return true;
        }
        return false;
    }

    @Test
    public void configDownloadRegistersTheNetworksAndCachesEveryType() throws Exception {
        // Before start no config is loaded, so no video can be cached yet.
        assertFalse(am.hasVideo("revive"));
        start();
        // Adapters are keyed by the network name's hashCode, so "unityads" must map to the Unity
        // interstitial adapter once the config registers it.
        assertSame(UnityInterstitialAd.getInstance(), am.interstitialAdapters.get("unityads".hashCode()));
        assertTrue(am.hasBanner());
        assertTrue(am.hasInterstitial("level"));
        assertTrue(am.hasVideo("revive"));
        assertTrue(am.hasNative("pause"));
    }

    @Test
    public void giftInterstitialIgnoresTheGapAndIsCachedAgainAfterItCloses() throws Exception {
        start();
        am.showInterstitialGift("gift");
        app.idleFor(2);
        // Two seconds of looper time let the shown interstitial close.
        assertTrue(saw("show interstitial") && saw("closed interstitial"));
        // After the close, nothing is recorded as shown for the interstitial type, and another
        // interstitial has already been cached.
        assertNull(am.shownAdapters.get("interstitial".hashCode()));
        assertTrue(am.hasInterstitial("level"));
        app.events.clear();
        // still within the 30 s gap
        am.showInterstitialGift("gift");
        app.idle();
        assertTrue(saw("show interstitial"));
        // hideInterstitial also clears the shown entry of a gift interstitial that is still open.
        am.hideInterstitial();
        assertNull(am.shownAdapters.get("interstitial".hashCode()));
    }

    @Test
    public void videoRewardsTheApp() throws Exception {
        start();
        am.showVideo("revive", false);
        // Two seconds let the shown video play to the end, reward and close.
        app.idleFor(2);
        assertTrue(saw("show video") && saw("rewarded video") && saw("closed video"));
    }

    @Test
    public void skippedUnityVideoGivesNoReward() throws Exception {
        assertSkippedVideoGivesNoReward("unityads", "unity_rewardedVideo");
    }

    @Test
    public void skippedTapjoyVideoGivesNoReward() throws Exception {
        assertSkippedVideoGivesNoReward("tapjoy", "tapjoyAppKey||video");
    }

    /**
     * Serves a single video ad of the named network, then sets the static finish switches of both
     * networks to a skipped, unfinished play. They are reset to a completed play in finally, so
     * later tests still get rewards.
     */
    void assertSkippedVideoGivesNoReward(String name, String adId) throws Exception {
        app.start("{\"ads\":[{\"type\":\"video\",\"name\":\"" + name + "\",\"adId\":\"" + adId + "\"}],"
                + AdManagerBiddingTest.UNITY_GAME + "}");
        UnityAds.finishState = UnityAds.FinishState.SKIPPED;
        TJPlacement.playToEnd = false;
        try {
            am.showVideo("revive", false);
            app.idleFor(2);
        } finally {
            UnityAds.finishState = UnityAds.FinishState.COMPLETED;
            TJPlacement.playToEnd = true;
        }
        // The close must come from the named network, and no reward event of any network may
        // appear.
        assertTrue(saw("closed video " + name));
        assertFalse(saw("rewarded video"));
    }

    @Test
    public void bidsStoppedByTheCapStartAgainOnceItAllows() throws Exception {
        // A cap of 1 impression with 1 already had puts both ads over their cap from the start, so
        // neither may bid or load.
        String cap = "\"maxImpressionsList\":[{\"max_impressions\":1,\"had_impressions\":1}]";
        app.start("{\"ads\":[{\"type\":\"banner\",\"name\":\"fbidding\",\"adId\":\"123_333\"," + cap + "},"
                + "{\"type\":\"video\",\"name\":\"fbidding\",\"adId\":\"123_222\"," + cap + "}]}");
        assertFalse(am.hasBanner() || am.hasVideo("revive"));
        // a new count
        for (PriorityAd ad : AdCacheStore.getInstance().getAds()) ad.current_impressions.had_impressions = 0;
        // refreshAds bids again now that the count allows it, and one second lets the bids and
        // loads finish.
        am.refreshAds();
        app.idleFor(1);
        assertTrue(am.hasBanner());
        assertTrue(am.hasVideo("revive"));
    }

    @Test
    public void anOutbidVideoBidIsNotHeldOnceTheBestIsUsed() throws Exception {
        // The static price is read by each bid, so setting it picks the price of the next one.
        // finally resets it to 1 for later tests.
        FBAdBidRequest.price = 3;
        try {
            // the Unity video ranked above never loads
            app.start("{\"ads\":[{\"type\":\"video\",\"name\":\"fbidding\",\"adId\":\"123_222\",\"priorityList\":[{\"value\":3}]},"
                    + "{\"type\":\"video\",\"name\":\"unityads\",\"adId\":\"unity_none\",\"priorityList\":[{\"value\":5}]}],"
                    + AdManagerBiddingTest.SETTINGS + "}");
            RewardedVideoBidding bidder = RewardedVideoBidding.getInstance();
            FBAdBidRequest.price = 2;
            // A second video bid, at price 2, is made while the bid at 3 is still held.
            am.notifyBidding("video", false);
            app.idle();
            // the held 3 wins once the others time out, and its video loads
            bidder.loadTime -= 30;
            app.idleFor(30);
            assertTrue(saw("loaded video fbidding"));
            FBAdBidRequest.price = 1;
            // With the 3 used, a fresh bid at price 1 must become the first cached video's score.
            // A leftover 2 would show up as 2 instead.
            am.notifyBidding("video", false);
            app.idle();
            PriorityAd ad = AdCacheStore.getInstance().adsByType.get("video".hashCode()).get(0);
            assertEquals(1, ad.score, 0);
        } finally {
            FBAdBidRequest.price = 1;
        }
    }

    @Test
    public void bannerIsPlacedInTheActivityAndHidden() throws Exception {
        start();
        am.showBanner(app.activity, Gravity.TOP);
        app.idle();
        View banner = BannerAdManager.getInstance().getAdView();
        // The banner must sit inside the activity's content view, with TOP gravity in its
        // FrameLayout params.
        assertTrue(isIn(banner, app.activity.findViewById(android.R.id.content)));
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(saw("show banner fbidding"));
        am.hideBanner();
        app.idleFor(1);
        // Hiding keeps the view but sets it to GONE.
        assertEquals(View.GONE, banner.getVisibility());
        // the hidden banner has bid and loaded again
        am.showBannerBottom(app.activity);
        app.idle();
        // The view is fetched again after the reload rather than reusing the earlier reference.
        View bottom = BannerAdManager.getInstance().getAdView();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    /**
     * Gives the view's laid-out bounds in its parent's coordinates.
     */
    static Rect place(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void nativeIsInflatedBoundAndPlacedInTheOverlay() throws Exception {
        start();
        // The arguments are x 10, y 100, width 300, height 250, which give the bounds Rect(10,
        // 100, 310, 350) checked below.
        am.showNative(app.activity, 10, 100, 300, 250, "pause");
        // a frame for the layout
        app.idleFor(1);
        View card = FbiddingNative.getInstance().getAdView();
        assertTrue(isIn(card, app.activity.findViewById(android.R.id.content)));
        assertEquals(new Rect(10, 100, 310, 350), place(card));
        // The title view must hold the advertiser text of the loaded ad, which shows the card was
        // bound.
        assertEquals("Sample Advertiser", ((TextView) card.findViewById(R.id.easygame_nativeAdTitle)).getText().toString());
        assertTrue(saw("show native fbidding"));
        am.resetAd();
        app.idle();
        // resetAd hides the card rather than removing it, so the same view turns GONE.
        assertEquals(View.GONE, card.getVisibility());
    }

    /**
     * The AdChoices mark is taken as the last child of the ad tag layout.
     */
    static View adChoicesMark(View card) {
        ViewGroup tags = card.findViewById(R.id.easygame_adTagLayout);
        return tags.getChildAt(tags.getChildCount() - 1);
    }

    @Test
    public void eachNativeAdShowsItsOwnAdChoicesMark() throws Exception {
        start();
        am.showNative(app.activity, 0, 0, 300, 250, "pause");
        app.idleFor(1);
        View first = adChoicesMark(FbiddingNative.getInstance().getAdView());
        am.resetAd();
        // the next native ad
        am.loadAds();
        app.idleFor(1);
        am.showNative(app.activity, 0, 0, 300, 250, "pause");
        app.idleFor(1);
        View next = adChoicesMark(FbiddingNative.getInstance().getAdView());
        assertTrue(next instanceof AdChoicesView);
        // The new card's mark is an AdChoicesView and not the same object as the first ad's mark.
        assertNotSame(first, next);
    }

    @Test
    public void nativeInTheAppsLayoutFillsItsFrameHidesTheBannerAndComesBackAfterAnInterstitial() throws Exception {
        start();
        am.showBannerBottom(app.activity);
        app.idle();
        View banner = BannerAdManager.getInstance().getAdView();
        FrameLayout slot = new FrameLayout(app.activity);
        // A 600x500 frame added to the content view serves as the app's own layout slot.
        app.activity.addContentView(slot, new ViewGroup.LayoutParams(600, 500));
        am.showNativeInGroup(slot, 1, "menu");
        // a frame for the layout
        app.idleFor(1);
        ViewGroup frame = (ViewGroup) FbiddingNative.getInstance().getAdView();
        assertTrue(isIn(frame, slot));
        // The frame and its first child take 320x250 scaled by AdSize.density, not the slot's
        // 600x500. At a density of 1.5, for example, that is 480x375 after the int cast.
        Rect size = new Rect(0, 0, (int) (AdSize.density * 320), (int) (AdSize.density * 250));
        assertEquals(size, place(frame));
        assertEquals(size, place(frame.getChildAt(0)));
        // A native ad in the app's layout hides the bottom banner.
        assertEquals(View.GONE, banner.getVisibility());
        am.showInterstitialGift("level");
        app.idle();
        // The native ad is hidden while the gift interstitial shows. Two seconds later the
        // interstitial has closed, and the native ad is back while the banner stays hidden.
        assertEquals(View.GONE, frame.getVisibility());
        app.idleFor(2);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        am.resetAd();
        app.idle();
        // Only resetAd brings the banner back.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void destroyRemovesTheOverlaysAndTheNextActivityShowsTheAds() throws Exception {
        start();
        am.showBannerBottom(app.activity);
        am.showNative(app.activity, 0, 0, 300, 250, "pause");
        app.idle();
        View banner = BannerAdManager.getInstance().getAdView();
        View card = FbiddingNative.getInstance().getAdView();
        View window = app.activity.getWindow().getDecorView();
        // onDestroy must take both the banner and the card out of the destroyed activity's window.
        am.onDestroy(app.activity);
        assertFalse(isIn(banner, window) || isIn(card, window));

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The new activity goes to the harness, so that stop destroys it, and to AdManager.init,
        // so that ads are placed in it.
        app.activity = next;
        am.init(next);
        am.showInterstitialGift("level");
        app.idle();
        assertTrue(saw("show interstitial unityads"));
        // The Unity interstitial shows by starting an activity, seen as the next one started from
        // the new activity.
        assertNotNull(shadowOf(next).getNextStartedActivity());
        am.loadAds();
        app.idleFor(1);
        am.showBannerBottom(next);
        app.idle();
        // After a fresh load, the banner must end up in the new activity's window.
        assertTrue(isIn(BannerAdManager.getInstance().getAdView(), next.getWindow().getDecorView()));
    }

    @Test
    public void noFillNetworkIsSkippedForTheNext() throws Exception {
        // admob is ranked 3, above unityads at 2, and only one interstitial may be cached. admob
        // reports an error, so unityads fills the single slot.
        app.start("{\"ads\":[{\"type\":\"interstitial\",\"name\":\"admob\",\"adId\":\"a1\",\"priorityList\":[{\"value\":3}]},"
                + AdManagerBiddingTest.unity("unity_video", 2) + "],\"max_cache_num\":{\"interstitial\":1},"
                + AdManagerBiddingTest.UNITY_GAME + "}");
        assertTrue(saw("error interstitial admob"));
        assertSame(UnityInterstitialAd.getInstance(), am.getReadyAdapter("interstitial", "level"));
    }

    @Test
    public void lostBidIsMadeAgainAfterTheRandomWait() throws Exception {
        // The bid at 3 loses to the unityads ad ranked 5. With the retry wait between 5 and 6 s,
        // six seconds of looper time give exactly one new bid, which loses again.
        app.start("{\"ads\":[" + AdManagerBiddingTest.BID + "," + AdManagerBiddingTest.unity("unity_video", 5)
                + "],\"bidding_request_min_time\":5,\"bidding_request_max_time\":6," + AdManagerBiddingTest.UNITY_GAME + "}");
        FbiddingInterstitial bidder = FbiddingInterstitial.getInstance();
        assertTrue(bidder.lossNotified);
        int bids = bidder.bidResponses.size();
        app.idleFor(6);
        assertEquals(bids + 1, bidder.bidResponses.size());
        assertTrue(bidder.lossNotified);
    }

    @Test
    public void showWithNothingReadyAsksForACacheAndShowsNothing() throws Exception {
        app.start("{\"ads\":[{\"type\":\"video\",\"name\":\"fbidding\",\"adId\":\"123_789\"}]}");
        // The first show uses the only cached video, and two seconds let it close.
        am.showVideo("revive", false);
        app.idleFor(2);
        app.events.clear();
        am.showVideo("revive", false);
        app.idle();
        // With nothing ready, the second show shows nothing, but it starts a load that finishes
        // within one idle.
        assertFalse(saw("show video"));
        assertTrue(saw("loaded video fbidding"));
        assertTrue(am.hasVideo("revive"));
    }
}

/*
 * Drives AdManager through the shared Harness to check the banner:interstitial mutex. With the
 * mutex set to 1, an interstitial sets the bottom banner GONE and the banner comes back
 * afterwards. With it set to 0 the banner stays visible, and a banner the app hid itself stays
 * hidden. Each test builds its config through showBanner, which checks that the banner is attached
 * and visible before returning it; setUp resets the harness and tearDown stops it around every
 * test.
 */
package com.obvadex.commons.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.obvadex.commons.nads.AdManagerBiddingTest.Harness;
import com.obvadex.commons.nads.fbidding.BannerAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mutex between a shown banner and an interstitial: hidden while it shows, back when it closes. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerMutexTest {
    /**
     * The string ends inside the mutex object: showBanner appends the 0 or 1 value and then "}}",
     * closing the mutex object and the root, so the JSON is complete only after that call.
     */
    static final String ADS = "{\"ads\":[" + AdManagerBiddingTest.BID
            + ",{\"type\":\"banner\",\"name\":\"fbidding\",\"adId\":\"123_789\"}],"
            + AdManagerBiddingTest.SETTINGS + ",\"mutex\":{\"banner:interstitial\":";

    final Harness app = new Harness();

    @Before
    public void setUp() {
        app.reset();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts with the mutex on (1) or off (0) and shows the bottom banner. */
    private View showBanner(int mutex) throws Exception {
        app.start(ADS + mutex + "}}");
        app.am.showBannerBottom(app.activity);
        app.idle();
        // The view comes from the BannerAdManager singleton rather than from AdManager. A non-null
        // parent shows it is attached to a layout, so the later visibility checks test a banner
        // that is really on screen.
        View banner = BannerAdManager.getInstance().getAdView();
        assertNotNull(banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        return banner;
    }

    @Test
    public void interstitialHidesTheBannerUntilItCloses() throws Exception {
        View banner = showBanner(1);
        app.am.showInterstitial("level");
        app.idle();
        assertEquals(View.GONE, banner.getVisibility());
        // The idleFor(2) call gives the harness time to finish the interstitial; VISIBLE here
        // shows the mutex undoes its hide rather than leaving the banner GONE.
        app.idleFor(2);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void withTheMutexOffTheBannerStaysUp() throws Exception {
        View banner = showBanner(0);
        app.am.showInterstitial("level");
        app.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerTheAppHidStaysHiddenAfterTheInterstitial() throws Exception {
        View banner = showBanner(1);
        // The app hides the banner before the interstitial, so the restore after the interstitial
        // must not override that choice; GONE is expected even after idleFor(2).
        app.am.hideBanner();
        app.am.showInterstitial("level");
        app.idleFor(2);
        assertEquals(View.GONE, banner.getVisibility());
    }
}

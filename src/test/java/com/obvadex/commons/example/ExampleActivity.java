/*
 * Builds a vertical layout with a 500-pixel-high slot for native ads. It then initialises the ad
 * manager singleton with this activity, attaches a listener that prints every ad event, and starts
 * loading ads. Each public show, hide or close method forwards one call to the manager, with a
 * placement name such as level_end or revive. The lifecycle overrides pass pause, resume and
 * destroy on to the manager as well.
 */
package com.obvadex.commons.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvadex.commons.ads.AdListener;
import com.obvadex.commons.nads.AdManager;

/** An app's Activity as a game would write it: the ad library's calls for each ad type. */
public class ExampleActivity extends Activity {
    final AdManager ads = AdManager.getInstance();
    /** Where the game places a native ad inside its own layout. */
    FrameLayout nativeSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This slot is the frame that showNativeInSlot fills. It spans the full width and is 500
        // pixels high.
        nativeSlot = new FrameLayout(this);
        root.addView(nativeSlot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500));
        setContentView(root);

        // init takes this activity first. loadAds comes last, after the listener is attached, so
        // load events get printed.
        ads.init(this);
        ads.setAdListener(new AdListener() {
            public void onAdLoaded(String type, String name) {
                print("loaded", type, name);
            }

            public void onAdShow(String type, String name) {
                print("show", type, name);
            }

            public void onAdClicked(String type, String name) {
                print("clicked", type, name);
            }

            public void onAdClosed(String type, String name) {
                print("closed", type, name);
            }

            public void onRewarded(String type, String name) {
                print("rewarded", type, name);
            }

            public void onAdError(String type, String name, String message) {
                print("error (" + message + ")", type, name);
            }
        });
        ads.loadAds();
    }

    /**
     * One line per event. For example, event show, type banner and name fbidding print as "[ad
     * event] banner show from fbidding".
     */
    static void print(String event, String type, String name) {
        System.out.println("  [ad event] " + type + " " + event + " from " + name);
    }

    public void showBanner() {
        // Gravity.TOP puts the banner at the top of the activity, and showBannerBottom uses the
        // bottom instead.
        ads.showBanner(this, Gravity.TOP);
    }

    public void showBannerBottom() {
        ads.showBannerBottom(this);
    }

    public void hideBanner() {
        ads.hideBanner();
    }

    public void showInterstitial() {
        ads.showInterstitial("level_end");
    }

    public void showGift() {
        ads.showInterstitialGift("gift");
    }

    public void showVideo() {
        ads.showVideo("revive", false);
    }

    public void showNative() {
        // Position and size are x 0, y 200, width 600, height 500, so the overlay spans 0 to 600
        // across and 200 to 700 down.
        ads.showNative(this, 0, 200, 600, 500, "pause");
    }

    public void showNativeInSlot() {
        ads.showNativeInGroup(nativeSlot, 1, "menu");
    }

    public void closeNative() {
        // resetAd hides the native ad that is showing, and the banner it had hidden comes back.
        ads.resetAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ads.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The manager is told before super.onDestroy, which is the reverse of pause and resume,
        // where super runs first.
        ads.onDestroy(this);
        super.onDestroy();
    }
}

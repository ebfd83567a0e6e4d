/*
 * Starts a ConfigServer over config/ads-config.json, points ConfigConstants.CONFIG_URL at it and
 * builds ExampleActivity under Robolectric. It waits until the ad cache holds ads and prints which
 * ad types are ready. It then calls each ad method of the activity in turn, letting the main
 * looper run after each step so shows, closes and reloads complete. The activity's listener prints
 * the events, and finally stops the server and clears the URL.
 */
package com.obvadex.commons.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.cache.AdCacheStore;
import com.obvadex.commons.plugin.ConfigConstants;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * Runs ExampleActivity against the config server stand-in on this machine, serving
 * config/ads-config.json, and prints the ad events of each type: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void showsEachAdType() throws Exception {
        ConfigServer server = new ConfigServer(Paths.get("config", "ads-config.json"), 0).start();
        ConfigConstants.CONFIG_URL = server.getUrl();
        try {
            System.out.println("-- start: config from " + ConfigConstants.CONFIG_URL);
            // setup runs onCreate, which initialises the ads and starts the config download.
            final ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
            final ExampleActivity activity = controller.get();
            // Polls up to 500 times with a 10 ms sleep each, about 5 s in all, and runs due looper
            // tasks every time until the cache reports ads.
            for (int i = 0; i < 500 && !AdCacheStore.getInstance().hasAds(); i++) {
                Thread.sleep(10);
                idle(0);
            }
            // Three more seconds of looper time let the bids and loads started from the config
            // finish.
            idle(3);
            AdManager ads = AdManager.getInstance();
            System.out.println("   ready: banner " + ads.hasBanner() + ", interstitial " + ads.hasInterstitial("level_end")
                    + ", video " + ads.hasVideo("revive") + ", native " + ads.hasNative("pause"));

            step("banner at the top", activity::showBanner, 1);
            step("banner hidden, bids again", activity::hideBanner, 3);
            step("banner at the bottom", activity::showBannerBottom, 1);
            step("interstitial", activity::showInterstitial, 3);
            step("gift interstitial", activity::showGift, 3);
            step("rewarded video", activity::showVideo, 3);
            step("native in the overlay", activity::showNative, 1);
            step("native closed, the next one bids", () -> {
                activity.closeNative();
                ads.hasNative("menu");
            }, 3);
            step("native in the game's layout", activity::showNativeInSlot, 1);
            // pause and resume reach the ad manager through ExampleActivity's lifecycle overrides.
            step("pause and resume", () -> controller.pause().resume(), 1);
            step("destroy", () -> controller.pause().stop().destroy(), 1);
        } finally {
            server.stop();
            // Cleared so that later tests do not reach the stopped server.
            ConfigConstants.CONFIG_URL = null;
        }
    }

    /** Prints the step, runs it, then lets the main looper run for that many seconds of ad time. */
    static void step(String title, Runnable action, int seconds) {
        System.out.println("-- " + title);
        action.run();
        idle(seconds);
    }

    /**
     * idleFor advances the main looper's clock by the given time and runs the tasks that fall due.
     * With 0, it runs only what is due now.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

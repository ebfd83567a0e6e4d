/*
 * Central singleton that registers ad network loaders per ad type, keeps them caching ads, shows
 * ready ones and weighs a bidding entry against cached ads. loadAds fills four per-type loader
 * maps from the platform switches, starts a five-second refresh timer and runs refreshAds, which
 * releases helpers and posts cache requests to the main handler. cacheAds then asks AdCacheManager
 * for eligible entries and either marks each one loaded or binds it to its loader, while failures
 * collect in failedAds. The show methods pick a ready loader through AdCacheManager, record it in
 * shownAdapters and post a display task, and the mutex methods hide or restore banners and natives
 * around interstitials and natives. MainThread.MainHandler must be set, as init does, before
 * anything posts, and onDestroy tears loaders and layouts down.
 */
package com.obvadex.commons.nads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obvadex.commons.util.ConditionChecker;
import com.obvadex.commons.util.Logger;
import com.obvadex.commons.ads.AdListener;
import com.obvadex.commons.ads.FineAdBoostManager;
import com.obvadex.commons.ads.config.PlatformSwitch;
import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.ads.common.AdSize;
import com.obvadex.commons.ads.common.AdType;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.BiddingAd;
import com.obvadex.commons.nads.adapter.admob.AdmobBanner;
import com.obvadex.commons.nads.adapter.admob.AdmobInterstitial;
import com.obvadex.commons.nads.adapter.admob.AdmobNative;
import com.obvadex.commons.nads.adapter.admob.AdmobNativeAdapter;
import com.obvadex.commons.nads.adapter.admob.AdmobNativeBanner;
import com.obvadex.commons.nads.adapter.admob.AdmobNativeInterstitial;
import com.obvadex.commons.nads.adapter.admob.AdmobRewardedVideo;
import com.obvadex.commons.nads.adapter.applovin.AppLovinBanner;
import com.obvadex.commons.nads.adapter.applovin.AppLovinHelper;
import com.obvadex.commons.nads.adapter.applovin.AppLovinInterstitial;
import com.obvadex.commons.nads.adapter.applovin.AppLovinNative;
import com.obvadex.commons.nads.adapter.applovin.AppLovinNativeAdapter;
import com.obvadex.commons.nads.adapter.applovin.AppLovinNativeBanner;
import com.obvadex.commons.nads.adapter.applovin.AppLovinVideo;
import com.obvadex.commons.nads.adapter.appnext.AppnextInterstitial;
import com.obvadex.commons.nads.adapter.appnext.AppnextNative;
import com.obvadex.commons.nads.adapter.appnext.AppnextNativeAdapter;
import com.obvadex.commons.nads.adapter.appnext.AppnextNativeBanner;
import com.obvadex.commons.nads.adapter.appnext.AppnextVideo;
import com.obvadex.commons.nads.adapter.duapps.DuAdsHelper;
import com.obvadex.commons.nads.adapter.duapps.DuAdsInterstitial;
import com.obvadex.commons.nads.adapter.duapps.DuAdsNative;
import com.obvadex.commons.nads.adapter.duapps.DuAdsVideo;
import com.obvadex.commons.nads.adapter.duapps.DuNativeAdapter;
import com.obvadex.commons.nads.adapter.duapps.DuNativeBanner;
import com.obvadex.commons.nads.adapter.facebook.FacebookBanner;
import com.obvadex.commons.nads.adapter.facebook.FacebookInterstitial;
import com.obvadex.commons.nads.adapter.facebook.FacebookNative;
import com.obvadex.commons.nads.adapter.facebook.FacebookNativeAdapter;
import com.obvadex.commons.nads.adapter.facebook.FacebookNativeBanner;
import com.obvadex.commons.nads.adapter.facebook.FacebookVideo;
import com.obvadex.commons.nads.adapter.heyzap.HeyzapBanner;
import com.obvadex.commons.nads.adapter.heyzap.HeyzapHelper;
import com.obvadex.commons.nads.adapter.heyzap.HeyzapInterstitial;
import com.obvadex.commons.nads.adapter.heyzap.HeyzapNative;
import com.obvadex.commons.nads.adapter.heyzap.HeyzapVideo;
import com.obvadex.commons.nads.adapter.inneractive.InneractiveBanner;
import com.obvadex.commons.nads.adapter.inneractive.InneractiveHelper;
import com.obvadex.commons.nads.adapter.inneractive.InneractiveInterstitial;
import com.obvadex.commons.nads.adapter.inneractive.InneractiveNative;
import com.obvadex.commons.nads.adapter.inneractive.InneractiveVideo;
import com.obvadex.commons.nads.adapter.ironsource.IronSourceHelper;
import com.obvadex.commons.nads.adapter.ironsource.IronSourceInterstitial;
import com.obvadex.commons.nads.adapter.ironsource.IronSourceVideo;
import com.obvadex.commons.nads.adapter.batmobi.BatmobiBanner;
import com.obvadex.commons.nads.adapter.batmobi.BatmobiHelper;
import com.obvadex.commons.nads.adapter.batmobi.BatmobiInterstitial;
import com.obvadex.commons.nads.adapter.batmobi.BatmobiNative;
import com.obvadex.commons.nads.adapter.mobvista.MobvistaHelper;
import com.obvadex.commons.nads.adapter.mobvista.MobvistaInterstitial;
import com.obvadex.commons.nads.adapter.mobvista.MobvistaVideo;
import com.obvadex.commons.nads.adapter.fineadboost.FineAdBoostBanner;
import com.obvadex.commons.nads.adapter.fineadboost.FineAdBoostInterstitial;
import com.obvadex.commons.nads.adapter.fineadboost.FineAdBoostNative;
import com.obvadex.commons.nads.tapjoy.TapjoyInitializer;
import com.obvadex.commons.nads.tapjoy.TapjoyVideoAd;
import com.obvadex.commons.nads.adapter.vungle.VungleHelper;
import com.obvadex.commons.nads.adapter.vungle.VungleInterstitial;
import com.obvadex.commons.nads.adapter.vungle.VungleNativeAdapter;
import com.obvadex.commons.nads.adapter.vungle.VungleVideo;
import com.obvadex.commons.nads.listener.AdCallback;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.cache.AdCacheStore;
import com.obvadex.commons.nads.cache.AdPriorityCalculator;
import com.obvadex.commons.nads.cache.AdVisibilityConfig;
import com.obvadex.commons.nads.display.BannerManager;
import com.obvadex.commons.nads.display.NativeManager;
import com.obvadex.commons.nads.util.AdCheckUtil;
import com.obvadex.commons.nads.util.AdLogUtil;
import com.obvadex.commons.nads.fbidding.BannerAdManager;
import com.obvadex.commons.nads.fbidding.FbiddingInterstitial;
import com.obvadex.commons.nads.fbidding.FbiddingNative;
import com.obvadex.commons.nads.fbidding.RewardedVideoBidding;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.nads.unityads.UnityInterstitialAd;
import com.obvadex.commons.nads.unityads.UnityVideoAd;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.MainThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state lives in the one instance held by SingletonHolder. The private constructor does no
 * setup, so the per-type maps stay empty until loadAds runs initAdapters.
 */
public class AdManager {
    /**
     * Interstitial loaders keyed by String.hashCode() of the platform name, such as "admob"; 7 is
     * only an initial capacity. Entries are loader singletons from getInstance, and
     * SparseArray.put replaces whatever is already under a key, so running initAdapters twice
     * still leaves one loader per name.
     */
    public SparseArray<AdLoaderBase> interstitialAdapters = new SparseArray<>(7);
    public SparseArray<AdLoaderBase> bannerAdapters = new SparseArray<>(7);
    public SparseArray<AdLoaderBase> nativeAdapters = new SparseArray<>(7);
    public SparseArray<AdLoaderBase> videoAdapters = new SparseArray<>(7);
    /**
     * Per ad type, the loader most recently handed to the screen. hideShownAdapter destroys and
     * removes it, onCacheReset drops it, and the mutex rules restore a banner or native only while
     * one is recorded here.
     */
    public SparseArray<AdLoaderBase> shownAdapters = new SparseArray<>(4);
    ArrayList<PriorityAd> ads;
    AdListener adListener; //广告事件回调
    /**
     * Groups the four loader maps by a type key, so lookups go first by type and then by platform
     * name. It is empty until initAdapters runs, and until then findAdapter, getReadyLoader and
     * the lifecycle loops find nothing.
     */
    public SparseArray<SparseArray<AdLoaderBase>> adaptersByType = new SparseArray<>(4);
    /**
     * Per type hash, the ads whose caching failed. onCacheFailed adds to it, and success or a
     * findCachedAd match removes from it; cacheAds hands the list to AdCacheManager.getAbleAds.
     * CopyOnWriteArrayList lets one thread iterate while another removes, without a
     * ConcurrentModificationException.
     */
    public SparseArray<CopyOnWriteArrayList<AdBase>> failedAds = new SparseArray<>(4);
    /**
     * Set only when the fineadboost switch is on; showInterstitialGift checks it for null before
     * use.
     */
    public FineAdBoostManager fineAdBoost = null;
    /**
     * True while a native ad counts as on screen. onHideMutex sets it when a native shows and
     * clears it when an interstitial hides natives, onShowMutexPublic sets it when natives come
     * back, and showBanner reads it to apply the banner/native rule.
     */
    public boolean nativeShowing = false;
    /**
     * Runs RefreshTask. Null means no schedule is active, which lets startRefreshTimer create a
     * new one after stopRefreshTimer.
     */
    private Timer timer;
    /**
     * Becomes true on the first refreshAds pass that finds ads, so failedAds is wiped and the
     * extra round of cache requests is posted only once per instance.
     */
    private boolean cacheCleared = false;
    private boolean initialized = true;
    private boolean paused = false;

    /**
     * Carries the 30-second timeout messages from scheduleTimeout, using codes 1 to 4 by type.
     */
    private Handler delayHandler = new DelayHandler(this);
    /**
     * Carries the delayed messages from scheduleRebid. Each handler must receive the same type
     * codes that its cancel method removes.
     */
    private Handler rebidHandler = new RebidHandler(this);
    /**
     * A single callback handed to every loader through setAdapterListener before the loader loads,
     * binds or is marked loaded, so all loader events come back to this instance.
     */
    public AdCallback adapterListener = new AdapterCallback(this);

    SparseIntArray requestCounts = new SparseIntArray();

    private boolean enabled = false;

    private AdManager() {}

    /**
     * Zeroes loadTime on the loader registered for this ad's type and name. Does nothing when
     * findAdapter finds no loader.
     */
    private void resetLoadTime(AdBase adBase) {
        AdLoaderBase adapter = findAdapter(adBase);
        if (adapter != null) {
            adapter.loadTime = 0;
        }
    }

    /**
     * Registers loaders per type. Each platform switch that is on adds its loader singleton under
     * the hash of the platform name. A switch that is off leaves that key absent, so later lookups
     * for it return null.
     */
    private void initAdapters() {
        /* 插屏 */
        if (PlatformSwitch.isEnabled("fineadboost")) {
            fineAdBoost = FineAdBoostManager.getInstance();
        }
        // With AdConfig.lite set, the interstitial map omits fineadboost, adnative, fbnative,
        // annative, applovin, alnative, duapps and dunative. The banner, native and video maps
        // below ignore lite.
        if (PlatformSwitch.isEnabled("fineadboost") && !AdConfig.lite) {
            interstitialAdapters.put("fineadboost".hashCode(), FineAdBoostInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("admob")) {
            interstitialAdapters.put("admob".hashCode(), AdmobInterstitial.getInstance());
            if (!AdConfig.lite) {
                interstitialAdapters.put("adnative".hashCode(), AdmobNativeInterstitial.getInstance());
            }
        }
        // The "fbidding" loaders for all four types are registered only under the facebook switch.
        // With that switch off, notifyBidding finds no bidding loader.
        if (PlatformSwitch.isEnabled("facebook")) {
            interstitialAdapters.put("facebook".hashCode(), FacebookInterstitial.getInstance());
            //fbidding
            interstitialAdapters.put("fbidding".hashCode(), FbiddingInterstitial.getInstance());
            if (!AdConfig.lite) {
                interstitialAdapters.put("fbnative".hashCode(), FacebookNativeAdapter.getInstance());
            }

        }
        if (PlatformSwitch.isEnabled("appnext")) {
            interstitialAdapters.put("appnext".hashCode(), AppnextInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("annative") && !AdConfig.lite) {
            interstitialAdapters.put("annative".hashCode(), AppnextNativeAdapter.getInstance());
        }
        if (PlatformSwitch.isEnabled("applovin") && !AdConfig.lite) {
            interstitialAdapters.put("applovin".hashCode(), AppLovinInterstitial.getInstance());
            interstitialAdapters.put("alnative".hashCode(), AppLovinNativeAdapter.getInstance());
        }
        if (PlatformSwitch.isEnabled("vungle")) {
            interstitialAdapters.put("vungle".hashCode(), VungleInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("unityads")) {
            interstitialAdapters.put("unityads".hashCode(), UnityInterstitialAd.getInstance());
        }
        if (PlatformSwitch.isEnabled("duapps") && !AdConfig.lite) {
            interstitialAdapters.put("duapps".hashCode(), DuAdsInterstitial.getInstance());
            interstitialAdapters.put("dunative".hashCode(), DuNativeAdapter.getInstance());
        }
        if (PlatformSwitch.isEnabled("ironsrc")) {
            interstitialAdapters.put("ironsrc".hashCode(), IronSourceInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("mobvista")) {
            interstitialAdapters.put("mobvista".hashCode(), MobvistaInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("batmobi")) {
            interstitialAdapters.put("batmobi".hashCode(), BatmobiInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("inneractive")) {
            interstitialAdapters.put("inneractive".hashCode(), InneractiveInterstitial.getInstance());
        }
        if (PlatformSwitch.isEnabled("heyzap")) {
            interstitialAdapters.put("heyzap".hashCode(), HeyzapInterstitial.getInstance());
        }

        /* Banner */
        if (PlatformSwitch.isEnabled("fineadboost")) {
            bannerAdapters.put("fineadboost".hashCode(), FineAdBoostBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("admob")) {
            bannerAdapters.put("admob".hashCode(), AdmobBanner.getInstance());
            bannerAdapters.put("adnative".hashCode(), AdmobNativeBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("facebook")) {
            bannerAdapters.put("facebook".hashCode(), FacebookBanner.getInstance());
            bannerAdapters.put("fbnative".hashCode(), FacebookNativeBanner.getInstance());
            //fbidding
            bannerAdapters.put("fbidding".hashCode(), BannerAdManager.getInstance());
        }
        if (PlatformSwitch.isEnabled("annative")) {
            bannerAdapters.put("annative".hashCode(), AppnextNativeBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("inneractive")) {
            bannerAdapters.put("inneractive".hashCode(), InneractiveBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("duapps")) {
            bannerAdapters.put("dunative".hashCode(), DuNativeBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("batmobi")) {
            bannerAdapters.put("batmobi".hashCode(), BatmobiBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("applovin")) {
            bannerAdapters.put("applovin".hashCode(), AppLovinBanner.getInstance());
        }
        // Unlike in the interstitial map, the alnative banner has its own switch and is registered
        // even when applovin is off.
        if (PlatformSwitch.isEnabled("alnative")) {
            bannerAdapters.put("alnative".hashCode(), AppLovinNativeBanner.getInstance());
        }
        if (PlatformSwitch.isEnabled("heyzap")) {
            bannerAdapters.put("heyzap".hashCode(), HeyzapBanner.getInstance());
        }


        /* Native */

        if (PlatformSwitch.isEnabled("fineadboost")) {
            nativeAdapters.put("fineadboost".hashCode(), FineAdBoostNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("admob")) {
            nativeAdapters.put("admob".hashCode(), AdmobNative.getInstance());
            nativeAdapters.put("adnative".hashCode(), AdmobNativeAdapter.getInstance());
        }
        if (PlatformSwitch.isEnabled("facebook")) {
            nativeAdapters.put("facebook".hashCode(), FacebookNative.getInstance());
            //fbidding
            nativeAdapters.put("fbidding".hashCode(), FbiddingNative.getInstance());
        }
        // This native loader is stored under "appnext", but only when the "annative" switch is on.
        // The appnext switch alone adds no native loader.
        if (PlatformSwitch.isEnabled("annative")) {
            nativeAdapters.put("appnext".hashCode(), AppnextNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("applovin")) {
            nativeAdapters.put("applovin".hashCode(), AppLovinNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("duapps")) {
            nativeAdapters.put("duapps".hashCode(), DuAdsNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("batmobi")) {
            nativeAdapters.put("batmobi".hashCode(), BatmobiNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("heyzap")) {
            nativeAdapters.put("heyzap".hashCode(), HeyzapNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("inneractive")) {
            nativeAdapters.put("inneractive".hashCode(), InneractiveNative.getInstance());
        }
        if (PlatformSwitch.isEnabled("vungle")) {
            nativeAdapters.put("vungle".hashCode(), VungleNativeAdapter.getInstance());
        }


        /* Video */
        if (PlatformSwitch.isEnabled("unityads")) {
            videoAdapters.put("unityads".hashCode(), UnityVideoAd.getInstance());
        }
        if (PlatformSwitch.isEnabled("vungle")) {
            videoAdapters.put("vungle".hashCode(), VungleVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("applovin")) {
            videoAdapters.put("applovin".hashCode(), AppLovinVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("appnext")) {
            videoAdapters.put("appnext".hashCode(), AppnextVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("admob")) {
            videoAdapters.put("admob".hashCode(), AdmobRewardedVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("ironsrc")) {
            videoAdapters.put("ironsrc".hashCode(), IronSourceVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("mobvista")) {
            videoAdapters.put("mobvista".hashCode(), MobvistaVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("facebook")) {
            videoAdapters.put("facebook".hashCode(), FacebookVideo.getInstance());
            // fb video bidding
            videoAdapters.put("fbidding".hashCode(), RewardedVideoBidding.getInstance());
        }
        if (PlatformSwitch.isEnabled("tapjoy")) {
            videoAdapters.put("tapjoy".hashCode(), TapjoyVideoAd.getInstance());
        }
        if (PlatformSwitch.isEnabled("duapps")) {
            videoAdapters.put("duapps".hashCode(), DuAdsVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("heyzap")) {
            videoAdapters.put("heyzap".hashCode(), HeyzapVideo.getInstance());
        }
        if (PlatformSwitch.isEnabled("inneractive")) {
            videoAdapters.put("inneractive".hashCode(), InneractiveVideo.getInstance());
        }

        // The four type maps are linked only after every loader is in place, and the timer starts
        // last, so the first RefreshTask, due 5 seconds later, sees complete maps.
        adaptersByType.put(AdType.TYPE_INTERSTITIAL_HASH, interstitialAdapters);
        adaptersByType.put(AdType.TYPE_VIDEO_HASH, videoAdapters);
        adaptersByType.put(AdType.TYPE_BANNER_HASH, bannerAdapters);
        adaptersByType.put(AdType.TYPE_NATIVE_HASH, nativeAdapters);

        startRefreshTimer();
    }

    //启动定时任务，每隔5秒执行一次
    private void startRefreshTimer() {
        // The guard keeps a second loadAds from scheduling a second timer. The first run comes
        // 5000 ms after scheduling, then every 5000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), 5000, 5000);
        }
    }

    //定时任务关闭
    public void stopRefreshTimer() {
        if (timer != null) {
            try {
                // Clearing the field after cancel lets a later loadAds create a fresh timer, since
                // a cancelled java.util.Timer cannot schedule tasks again.
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * SingletonHolder builds the instance on the first call. Class initialization runs once even
     * when callers arrive concurrently.
     */
    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Looks up the type map by the hash of adBase.type, then the loader by the hash of
     * adBase.name. Returns null when adBase is null, its type is empty, no maps are registered, or
     * nothing is stored under that name. Example: type "video" with name "vungle" yields
     * VungleVideo when the vungle switch was on.
     */
    private AdLoaderBase findAdapter(AdBase adBase) {
        AdLoaderBase adapter = null;
        if (adBase != null && !TextUtils.isEmpty(adBase.type) &&
                !AdCheckUtil.isEmpty(adaptersByType)) {
            int type = adBase.type.hashCode();
            SparseArray<AdLoaderBase> adapters = adaptersByType.get(type);

            //如果adapter已初始化，直接返回对应的adapter
            int name = adBase.name.hashCode();
            if (!AdCheckUtil.isEmpty(adapters) && AdCheckUtil.containsKey(adapters, name)) {
                adapter = adapters.get(name);
            }
        }
        return adapter;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Must run with the activity before banners or natives are shown, since it sets up sizes and
     * both layouts. onDestroy removes the layouts. The activity becomes the one the plugin layer
     * uses; the main handler and the context are set unless the app has set them.
     */
    public void init(Activity activity) {
        MainThread.MainThreadRunner = activity;
        if (MainThread.MainHandler == null) MainThread.MainHandler = new Handler(Looper.getMainLooper());
        if (AppContext.context == null) AppContext.context = activity.getApplicationContext();
        AdSize.init(activity);
        BannerManager.getInstance().ensureLayout(activity);
        NativeManager.getInstance().ensureLayout(activity);
    }

    /**
     * Pauses every registered loader across all four types, skipping null entries, then forwards
     * the pause to IronSource when that switch is on.
     */
    public void onPause(Activity activity) {
        if (adaptersByType != null) {
            int adapterByTypeSize = adaptersByType.size();
            if (adapterByTypeSize > 0) {
                for (int i = 0; i < adapterByTypeSize; i++) {
                    SparseArray<AdLoaderBase> adapters = adaptersByType.valueAt(i);
                    if (adapters != null) {
                        int adapterSize = adapters.size();
                        if (adapterSize > 0) {
                            for (int j = 0; j < adapterSize; j++) {
                                AdLoaderBase adapter = adapters.valueAt(j);
                                if (adapter != null) {
                                    adapter.pause();
                                }
                            }
                        }
                    }
                }
            }
        }
        // IronSource receives the activity directly, in addition to the pause of its loaders
        // above.
        if (PlatformSwitch.isEnabled("ironsrc")) {
            IronSourceHelper.onPause(activity);
        }

        // If AdCacheStore is in the middle of a refresh, update runs now. onResume has no matching
        // step.
        if (AdCacheStore.getInstance().refreshing) {
            AdCacheStore.getInstance().update();
        }
    }

    /**
     * Mirror of onPause: resumes every registered loader, then IronSource when its switch is on.
     * It does not touch AdCacheStore.
     */
    public void onResume(Activity activity) {
        if (adaptersByType != null) {
            int adapterByTypeSize = adaptersByType.size();
            if (adapterByTypeSize > 0) {
                for (int i = 0; i < adapterByTypeSize; i++) {
                    SparseArray<AdLoaderBase> adapters = adaptersByType.valueAt(i);
                    if (adapters != null) {
                        int adapterSize = adapters.size();
                        if (adapterSize > 0) {
                            for (int j = 0; j < adapterSize; j++) {
                                AdLoaderBase adapter = adapters.valueAt(j);
                                if (adapter != null) {
                                    adapter.resume();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (PlatformSwitch.isEnabled("ironsrc")) {
            IronSourceHelper.onResume(activity);
        }
    }

    /**
     * Destroys every loader, stops the refresh timer, then removes the banner and native layouts
     * that init created for this activity.
     */
    public void onDestroy(Activity activity) {
        if (adaptersByType != null) {
            int adapterByTypeSize = adaptersByType.size();
            if (adapterByTypeSize > 0) {
                for (int i = 0; i < adapterByTypeSize; i++) {
                    SparseArray<AdLoaderBase> adapters = adaptersByType.valueAt(i);
                    if (adapters != null) {
                        int adapterSize = adapters.size();
                        if (adapterSize > 0) {
                            for (int j = 0; j < adapterSize; j++) {
                                AdLoaderBase adapter = adapters.valueAt(j);
                                if (adapter != null) {
                                    adapter.destroy();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Loaders stay in the maps after destroy. A later loadAds puts the getInstance results
        // back under the same keys and, because the timer is now null, schedules a new one.
        stopRefreshTimer();
        BannerManager.getInstance().removeLayout(activity);
        NativeManager.getInstance().removeLayout(activity);
    }

    /**
     * Loaders must be registered before refreshAds, because its cache requests and bidding
     * notifications look loaders up in adaptersByType. AdCacheStore.update runs after those
     * requests are posted.
     */
    public void loadAds() {
        // 初始化Adapterload, 初始化广告平台.
        initAdapters();

        refreshAds();
        AdCacheStore.getInstance().update();
    }

    /**
     * Does nothing unless AdCacheStore holds ads. Any exception is logged, not thrown to the
     * caller.
     */
    public void refreshAds() {
        try {
            if (AdCacheStore.getInstance().hasAds()) {

                // Works on a copy, so changes to the store's list during the loop do not affect
                // this pass.
                CopyOnWriteArrayList<PriorityAd> ads =
                        new CopyOnWriteArrayList<>(AdCacheStore.getInstance().getAds());

                //reset
                for (int i = 0, size = ads.size(); i < size; i++) {
                    PriorityAd priorityAd = ads.get(i);
                    boolean enabled = AdCacheManager.getInstance().isEnabledFor(
                            priorityAd.type, priorityAd.name);
                    // Only platforms that AdCacheManager reports as enabled are released.
                    // releaseAdapter acts on at most one platform per entry.
                    if (enabled) {
                        releaseAdapter(priorityAd);
                    }
                }
                // These are posted, not run here; each request runs later on the main handler's
                // thread.
                postCacheRequest("banner");
                postCacheRequest("interstitial");
                postCacheRequest("video");
                postCacheRequest("native");

                // On the first pass only, failed ads are forgotten and a second request per type
                // is posted. The first call therefore queues eight cache requests, two per type,
                // and later calls queue four.
                if (!cacheCleared) {
                    cacheCleared = true;

                    //clear caches here
                    failedAds.clear();
                    postCacheRequest("banner");
                    postCacheRequest("interstitial");
                    postCacheRequest("video");
                    postCacheRequest("native");
                }

                // Passing true makes notifyBidding bind each type's cached fbidding entry to its
                // loader.
                notifyBidding("interstitial", true);
                notifyBidding("banner", true);
                notifyBidding("video", true);
                notifyBidding("native", true);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Posts a delayed message to rebidHandler. The codes are 1 for interstitial, 2 for video, 3 for
     * banner and 4 for native; any other type posts code 0. The bidding request times from
     * AdCacheStore are in seconds.
     */
    public void scheduleRebid(String adType) {
        int what = 0;
        switch (adType) {
            case "interstitial":
                what = 1;
                break;
            case "video":
                what = 2;
                break;
            case "banner":
                what = 3;
                break;
            case "native":
                what = 4;
                break;
        }
        //最大间隔必须要大于最小间隔的时间
        int sub = AdCacheStore.biddingRequestMaxTime - AdCacheStore.biddingRequestMinTime;
        int randomPeriod;
        // Example: min 10 and max 40 give sub 30, so nextInt yields 0 to 29 and the delay is 10 to
        // 39 seconds. With min 0 the delay is exactly the max.
        if (AdCacheStore.biddingRequestMinTime == 0) {
            randomPeriod = AdCacheStore.biddingRequestMaxTime;
        } else {
            randomPeriod =
                    new Random().nextInt(sub) + AdCacheStore.biddingRequestMinTime;
        }

        Logger.logDetail("AdManager",
                adType + "  开启随机时间去重新拉回执...random时间，注意！！！！在->: " + randomPeriod + " 秒后才开始 ",
                "bidding_request_max_time时间: " + AdCacheStore.biddingRequestMaxTime,
                "bidding_request_min_time时间: " + AdCacheStore.biddingRequestMinTime);
        // Seconds become milliseconds here. Repeated calls each add a message, and
        // cancelScheduledRebid removes every message with that code at once.
        rebidHandler.sendEmptyMessageDelayed(
                what, randomPeriod*1000);
    }

    /**
     * Must use the same codes as scheduleRebid, or the pending message is not removed.
     */
    public void cancelScheduledRebid(String adType) {
        int what = 0;
        switch (adType) {
            case "interstitial":
                what = 1;
                break;
            case "video":
                what = 2;
                break;
            case "banner":
                what = 3;
                break;
            case "native":
                what = 4;
                break;
        }
        // Removes every pending message with this code; nothing happens when none is queued.
        rebidHandler.removeMessages(what);
    }

    /**
     * Queues a timeout message using the same codes as scheduleRebid, fired after a fixed 30
     * seconds. Unknown types use code 0.
     */
    public void scheduleTimeout(String adType) {
        int what = 0;
        switch (adType) {
            case "interstitial":
                what = 1;
                break;
            case "video":
                what = 2;
                break;
            case "banner":
                what = 3;
                break;
            case "native":
                what = 4;
                break;
        }
        delayHandler.sendEmptyMessageDelayed(what, 30 * 1000);
    }

    /**
     * Removes queued timeout messages for the type, using the same code table as scheduleTimeout
     * so that the matching message is found.
     */
    public void cancelTimeout(String adType) {
        int what = 0;
        switch (adType) {
            case "interstitial":
                what = 1;
                break;
            case "video":
                what = 2;
                break;
            case "banner":
                what = 3;
                break;
            case "native":
                what = 4;
                break;
        }
        if (delayHandler != null) {
            delayHandler.removeMessages(what);
        }
    }

    /**
     * Stops both kinds of delayed message for the type, then passes false to notifyBidding, which
     * calls loadAd on the type's fbidding loader instead of binding it.
     */
    public void cancelAllTasks(String adType) {
        this.cancelScheduledRebid(adType);
        this.cancelTimeout(adType);
        this.notifyBidding(adType, false);
    }

    /**
     * Finds the first "fbidding" entry in the store's cached list for the type and acts only when
     * a loader is registered under that name: true binds the entry, false calls loadAd. With no
     * cached list or no such entry, nothing happens.
     */
    public void notifyBidding(String adType, boolean cacheEnabled) {
        ArrayList<PriorityAd> cacheAds =
                AdCacheStore.getInstance().adsByType.get(adType.hashCode());
        if (cacheAds != null) {
            for (PriorityAd cacheAd : cacheAds) {
                SparseArray<AdLoaderBase> adapters = getInstance().adaptersByType.get(adType.hashCode());
                if ("fbidding".equals(cacheAd.name) && AdCheckUtil.containsKey(adapters, "fbidding".hashCode())) {
                    AdLoaderBase adapter = adapters.get("fbidding".hashCode());
                    // The listener is set before bind or loadAd so that the loader's results reach
                    // this manager.
                    adapter.setAdapterListener(adapterListener);
                    if (cacheEnabled) {
                        adapter.bind(cacheAd);
                    } else {
                        adapter.loadAd();
                    }
                    // Stopping at the first match means at most one bidding entry per type is
                    // acted on.
                    break;
                }
            }
        }
    }

    /**
     * Picks one helper by the ad's platform name, and only when that platform's switch is on.
     * applovin and alnative share AppLovinHelper, duapps and dunative share DuAdsHelper, ironsrc
     * passes the ad id, and tapjoy runs TapjoyInitializer.init. Names with no branch, such as
     * admob or facebook, do nothing.
     */
    public void releaseAdapter(AdBase adBase) {
        if (PlatformSwitch.isEnabled("applovin")
                && ("applovin".equals(adBase.name) || "alnative".equals(adBase.name))) {
            AppLovinHelper.release();
        } else if (PlatformSwitch.isEnabled("mobvista") && "mobvista".equals(adBase.name)) {
            MobvistaHelper.release();
        } else if (PlatformSwitch.isEnabled("duapps")
                && ("duapps".equals(adBase.name) || "dunative".equals(adBase.name))) {
            DuAdsHelper.release();
        } else if (PlatformSwitch.isEnabled("batmobi") && "batmobi".equals(adBase.name)) {
            // Batmobi
            BatmobiHelper.release();
        } else if (PlatformSwitch.isEnabled("ironsrc") && "ironsrc".equals(adBase.name)) {
            // IronSource
            IronSourceHelper.release(adBase.adId);
        } else if (PlatformSwitch.isEnabled("heyzap") && "heyzap".equals(adBase.name)) {
            // Heyzap
            HeyzapHelper.release();
        } else if (PlatformSwitch.isEnabled("tapjoy") && "tapjoy".equals(adBase.name)) {
            // Tapjoy
            TapjoyInitializer.init();
        } else if (PlatformSwitch.isEnabled("inneractive") && "inneractive".equals(adBase.name)) {
            // Inneractive
            InneractiveHelper.release();
        } else if (PlatformSwitch.isEnabled("vungle") && "vungle".equals(adBase.name)) {
            // Vungle
            VungleHelper.release();
        }
    }

    /**
     * Can be called from any thread, since the work runs later on MainThread.MainHandler. That
     * handler must already be set, as init does; a null handler makes post throw a
     * NullPointerException.
     */
    public void postCacheRequest(String adType) {
        MainThread.MainHandler.post(new CacheRequestTask(this, adType));
    }

    //缓存广告
    public void cacheAds(String adType) {
        // Runs one caching pass for a type. It refreshes the fineadboost loader, marks the type as
        // caching, and asks AdCacheManager for eligible ads given the failed list. Each ad with a
        // loader is then either treated as already loaded or bound so that it starts loading. An
        // empty type only logs.
        if (TextUtils.isEmpty(adType)) {
            if (Logger.isEnabled()) {
                Logger.logDebug("NGAds_AdManager_[cache]_adType is empty!!!");
            }
        } else {
            int type = adType.hashCode();

            // When a fineadboost loader is registered for this type, it gets the listener; if it
            // reports not ready for the empty page, its own AdBase is set on it again.
            int fineAdBoostKey = "fineadboost".hashCode();
            SparseArray<AdLoaderBase> typeAdapters = adaptersByType.get(type);
            if (AdCheckUtil.containsKey(typeAdapters, fineAdBoostKey)) {
                AdLoaderBase loader = typeAdapters.get(fineAdBoostKey);
                if (loader != null) {
                    loader.setAdapterListener(adapterListener);
                    if (!loader.isReady("")) {
                        loader.setAdBase(loader.getAdBase());
                    }
                }
            }

            // The type is marked before the eligible list is fetched. failedAds.get(type), passed
            // below, is null until a failure has been recorded for this type.
            AdCacheStore.getInstance().markCaching(adType);

            //根据缓存逻辑及缓存列表获取需要缓存的广告
            List<PriorityAd> adsDatas = AdCacheManager.getInstance().getAbleAds(
                    adType, failedAds.get(type));
            if (adsDatas != null && !adsDatas.isEmpty()) {
                int size = adsDatas.size();
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_[cache]_"
                            + adType + "_adsDatas.size:" + size);
                }
                // LinkedHashMap keeps the order returned by getAbleAds, so loaders are handled in
                // that order. The loop drops ads with no registered loader and entries equal to
                // one already taken.
                LinkedHashMap<PriorityAd, AdLoaderBase> waitCacheAds = new LinkedHashMap<>(size);
                for (int i = 0; i < size; i++) {
                    PriorityAd ad = adsDatas.get(i);
                    AdLoaderBase loader = getReadyLoader(ad);
                    if (loader != null && !waitCacheAds.containsKey(ad)) {
                        if (Logger.isEnabled()) {
                            AdLogUtil.log("NGAds_AdManager_[getAd]: ", ad);
                        }
                        waitCacheAds.put(ad, loader);
                    }
                }
                for (Map.Entry<PriorityAd, AdLoaderBase> entry : waitCacheAds.entrySet()) {
                    AdBase adBase = entry.getKey();
                    if (Logger.isEnabled()) AdLogUtil.log("NGAds_AdManager_[cacheAd]: ", adBase);
                    AdLoaderBase loader = entry.getValue();
                    if (loader == null) {
                        continue;
                    }
                    loader.setAdapterListener(adapterListener);
                    // When AdCacheManager allows caching, the ad counts as loaded at once: the
                    // loader receives it, its load time is stamped, and it leaves the failed list.
                    if (AdCacheManager.getInstance().isCacheAllowed(adBase, loader, adType)) {
                        loader.onLoaded((PriorityAd) adBase);
                        adBase.adLoadedTime = System.currentTimeMillis();
                        onCacheSuccess(adBase);
                    } else {
                        // removeCachedAdQuietly, unlike removeCachedAd, posts no cache request, so
                        // this pass queues no further request for the type. bind then hands the ad
                        // to the loader to load.
                        removeCachedAdQuietly(adBase);
                        loader.bind((PriorityAd) adBase);
                    }
                }
            } else {
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_[cache]_need cache ads are null! " + adType);
                }
            }
        }
    }

    /**
     * Same two-level lookup as findAdapter, without its null and empty checks. Returns null when
     * the type map or the name key is missing, for example an "appnext" interstitial whose switch
     * is off.
     */
    private AdLoaderBase getReadyLoader(PriorityAd adBase) {
        int type = adBase.type.hashCode();
        if (AdCheckUtil.containsKey(adaptersByType, type)) {
            SparseArray<AdLoaderBase> typeAdapters = adaptersByType.get(type);
            int name = adBase.name.hashCode();
            if (AdCheckUtil.containsKey(typeAdapters, name)) {
                return typeAdapters.get(name);
            }
        }
        return null;
    }

    //remove from cache list
    private void removeCachedAd(AdBase adBase) {
        // Drops the first matching failed entry for the type. It then posts a cache request for
        // that type every time, even when nothing matched. Exceptions are logged.
        try {
            int type = adBase.type.hashCode();
            if (AdCheckUtil.containsKey(failedAds, type)) {
                CopyOnWriteArrayList<AdBase> failedList = failedAds.get(type);
                AdBase found = findCachedAd(failedList, adBase);
                if (found != null) {
                    failedList.remove(found);
                }
            }
            postCacheRequest(adBase.type);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //quietly remove from cache list
    private void removeCachedAdQuietly(AdBase adBase) {
        // Same removal as removeCachedAd, but no cache request is posted.
        try {
            int type = adBase.type.hashCode();
            if (AdCheckUtil.containsKey(failedAds, type)) {
                CopyOnWriteArrayList<AdBase> failedList = failedAds.get(type);
                AdBase removed = findCachedAd(failedList, adBase);
                if (removed != null) {
                    failedList.remove(removed);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //auto success
    void onCacheSuccess(AdBase adBase) {
        // Called after cacheAds marks an ad loaded. It clears that ad from the failed list, so the
        // next getAbleAds call no longer receives it there.
        if (Logger.isEnabled()) {
            AdLogUtil.log("NGAds_AdManager_[autoSuccess] ", adBase);
        }
        try {
            int type = adBase.type.hashCode();
            if (AdCheckUtil.containsKey(failedAds, type)) {
                CopyOnWriteArrayList<AdBase> failedList = failedAds.get(type);
                AdBase found = findCachedAd(failedList, adBase);
                if (found != null) {
                    failedList.remove(found);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Records a failure. The type's list is created on first use, the ad is added once
     * (AdCacheManager.containsAd decides what counts as a duplicate), and a new cache request is
     * posted so the next pass runs with the updated list.
     */
    void onCacheFailed(AdBase adBase) {
        try {
            int type = adBase.type.hashCode();

            CopyOnWriteArrayList<AdBase> failedList;
            if (AdCheckUtil.containsKey(failedAds, type)) {
                failedList = failedAds.get(type);
            } else {
                failedList = new CopyOnWriteArrayList<>();
                failedAds.put(type, failedList);
            }

            if (!AdCacheManager.getInstance().containsAd(failedList, adBase)) {
                failedList.add(adBase);
            }

            if (Logger.isEnabled()) {
                Logger.logDebug("NGAds_AdManager_failCache_[cache]"
                        + "_name: " + adBase.name + "_type: " + adBase.type);
            }

            postCacheRequest(adBase.type);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Clears what is tied to the ad's type: its shown loader, its mutex effects through
     * onShowMutexPublic, and its failed list, then posts a cache request. Example: resetting a
     * native ad removes the native entry, then posts ResumeBannerNativeTask if the banner:native
     * rule applies and a banner is recorded.
     */
    void onCacheReset(AdBase adBase) {
        try {
            int type = adBase.type.hashCode();
            if (AdCheckUtil.containsKey(shownAdapters, type)) {
                shownAdapters.remove(type);
            }
            // Runs after the type's own shown entry is gone. The checks inside look only at the
            // entries of other types.
            onShowMutexPublic(adBase);
            if (AdCheckUtil.containsKey(failedAds, type)) {
                // The list is emptied in place, so it stays registered for later failures.
                failedAds.get(type).clear();
            }

            postCacheRequest(adBase.type);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Uses an empty page. A miss posts a banner cache request and cancels the pending banner rebid
     * and timeout messages.
     */
    public boolean hasBanner() {
        return ensureAdReady("banner", "");
    }

    /**
     * A banner is refused while a native counts as showing, unless AdVisibilityConfig allows
     * banners for the empty page. Otherwise the show is posted to the main handler with the given
     * gravity.
     */
    public void showBanner(Activity activity, int align) {
        if (getInstance().nativeShowing && !AdVisibilityConfig.getInstance().isAllowed("banner", "")) {
            if (Logger.isEnabled())
                Logger.logDetail("NGAds_AdManager", "showBanner", null, "banner", null,
                        "show banner failed because banner_native_mutex = 1 and nativeShow = true");
            return;
        }
        MainThread.MainHandler.post(new ShowBannerTask(this, activity, align));
    }

    public void showBannerBottom(Activity activity) {
        showBanner(activity, Gravity.BOTTOM);
    }

    /**
     * Posted, so it runs after any show already queued on the main handler.
     */
    public void hideBanner() {
        MainThread.MainHandler.post(new HideBannerTask(this));
    }

    public boolean hasInterstitial(String page) {
        return ensureAdReady("interstitial", page);
    }

    /**
     * Takes an already chosen loader. It is recorded as the shown interstitial, its ad gets the
     * page, the mutex rules hide banners and natives, and only then is the page shown. A loader
     * that is not an AbstractInterstitialAd throws ClassCastException, which is logged. A null
     * loader only posts a cache request.
     */
    public void showInterstitialAdapter(AdLoaderBase adapter, String page) {
        if (adapter != null) {
            try {
                shownAdapters.put("interstitial".hashCode(), adapter);
                AdBase adBase = adapter.getAdBase();
                adBase.page = page;
                // 显示插页广告前处理mutex逻辑
                onHideMutex(adapter.getAdBase());
                ((AbstractInterstitialAd) adapter).showPage(page);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            if (Logger.isEnabled()) {
                Logger.logDebug("NGAds_AdManager_showInterstitial fail!");
            }
            postCacheRequest("interstitial");
        }
    }

    /**
     * Applies the gap and frequency checks, then records the ready loader as shown before the task
     * is posted, so a hideInterstitial call in between destroys it. Failed checks do nothing; if
     * no loader is ready, a cache request is posted and the pending interstitial tasks are
     * cancelled.
     */
    public void showInterstitial(String page) {
        boolean canShow = getInstance().canShowInterstitial(page, true);
        if (canShow) {
            AdLoaderBase adapter = getReadyAdapter("interstitial", page);
            if (adapter != null) {
                shownAdapters.put("interstitial".hashCode(), adapter);
                MainThread.MainHandler.post(new ShowInterstitialTask(this, adapter, page));
            } else {
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_showInterstitial fail!");
                }
                postCacheRequest("interstitial");
                cancelAllTasks("interstitial");
            }
        }
    }

    /**
     * Example: page "level" with needGapCtl true, the gap allowed and the frequency refused gives
     * true && false, so the result is false.
     */
    public boolean canShowInterstitial(String page, boolean needGapCtl) {
        boolean ctrlGap = true;
        boolean ctrlFre = true;
        // "home" and "switchin" are free of the rules, so the result is true. When needGapCtl is
        // false the gap check is skipped, but frequency is always checked for other pages.
        if (!"home".equals(page) && !"switchin".equals(page)) {
            ctrlGap = !needGapCtl
                    || AdCacheManager.getInstance().isGapAllowed("interstitial", page);
            ctrlFre = AdCacheManager.getInstance().isFrequencyAllowed(
                    "interstitial", page, true);
        }
        if (Logger.isEnabled()) {
            Logger.logDebug("NGAds_AdManager_showInterstitial_needGapCtl: "
                    + needGapCtl + "_GapCtrl: " + ctrlGap + ",checkFrequency: " + ctrlFre);
        }
        return ctrlGap && ctrlFre;
    }

    /**
     * Destroys the recorded interstitial loader; does nothing if none is recorded.
     */
    public void hideInterstitial() {
        hideShownAdapter("interstitial");
    }

    /**
     * Shows an interstitial without the gap and frequency checks of showInterstitial. When the
     * pick is a FineAdBoostInterstitial and ConditionChecker is off, the show goes through the
     * FineAdBoostManager instead and nothing is recorded as shown.
     */
    public void showInterstitialGift(String page) {
        try {
            AdLoaderBase adapter = getReadyAdapter("interstitial", page);
            if (adapter != null) {
                if (adapter instanceof FineAdBoostInterstitial && !ConditionChecker.isEnabled()) {
                    if (fineAdBoost != null) {
                        fineAdBoost.show("interstitial");
                    }
                    return;
                }

                AdBase adBase = adapter.getAdBase();
                // The loader is recorded as shown only when its ad's name is registered in
                // interstitialAdapters. The task receives that flag and the ad.
                boolean isCachedAd = adBase != null && !TextUtils.isEmpty(adBase.name) &&
                        AdCheckUtil.containsKey(interstitialAdapters, adBase.name.hashCode());
                if (isCachedAd) {
                    shownAdapters.put("interstitial".hashCode(), adapter);
                }
                MainThread.MainHandler.post(
                        new ShowInterstitialGiftTask(this, adapter, page, isCachedAd, adBase));
            } else {
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_showInterstitialGift fail!");
                }
                postCacheRequest("interstitial");
            }
        } catch (Exception e) {
            // Errors are reported only while logging is enabled.
            if (Logger.isEnabled()) {
                Logger.logException("showInterstitialGift error!", e);
            }
        }
    }

    public boolean hasVideo(String page) {
        return ensureAdReady("video", page);
    }

    /**
     * Videos skip the gap and frequency checks. The loader is recorded as shown before the task is
     * posted, and silent is passed on unchanged. With no ready loader, a cache request is posted
     * and the video tasks are cancelled.
     */
    public void showVideo(final String page, final boolean silent) {
        AdLoaderBase adapter = getReadyAdapter("video", page);
        if (adapter != null) {
            shownAdapters.put("video".hashCode(), adapter);
            MainThread.MainHandler.post(new ShowVideoTask(this, adapter, silent, page));
        } else {
            if (Logger.isEnabled()) {
                Logger.logDebug("NGAds_AdManager_showVideo fail!");
            }
            postCacheRequest("video");
            cancelAllTasks("video");
        }
    }

    public boolean hasNative(String page) {
        return ensureAdReady("native", page);
    }

    /**
     * hasNative checks readiness and, on a miss, posts a cache request and cancels native tasks,
     * so a refused call still starts caching.
     */
    public void showNative(Activity activity, int x, int y, int width, int height, String page) {
        if (hasNative(page)) {
            MainThread.MainHandler
                    .post(new ShowNativeTask(this, activity, x, y, width, height, page));
        }
    }

    /**
     * Uses the same readiness check as showNative; the group and layoutType go to the posted task.
     */
    public void showNativeInGroup(ViewGroup group, int layoutType, String page) {
        if (hasNative(page)) {
            MainThread.MainHandler.post(new ShowNativeInGroupTask(this, group, layoutType, page));
        }
    }

    /**
     * The hide is posted, while the native loader is destroyed at once on the calling thread.
     * Called on the main thread, the destroy therefore happens before the posted hide runs.
     */
    public void resetAd() {
        MainThread.MainHandler.post(new HideNativeTask(this));
        hideShownAdapter("native");
    }

    /**
     * Forgets the type's failed ads before asking AdCacheManager, so every readiness check or show
     * resets failure tracking for that type. Returns the ready loader or null.
     */
    public AdLoaderBase getReadyAdapter(String adType, String page) {
        clearFailedAds(adType);
        AdLoaderBase adapter = AdCacheManager.getInstance().getReadyAdapter(adType, page);
        boolean isReady = adapter != null;
        if (Logger.isEnabled()) {
            Logger.logDebug("NGAds_AdManager_getReadyAdAdapter_" + adType + "_isReady: " + isReady);
        }
        return isReady ? adapter : null;
    }

    /**
     * Shared by the has methods. A miss posts a cache request and, through cancelAllTasks, drops
     * the type's rebid and timeout messages and calls loadAd on its bidding loader.
     */
    private boolean ensureAdReady(String adType, String page) {
        boolean isReady = getReadyAdapter(adType, page) != null;
        if (!isReady) {
            postCacheRequest(adType);
            cancelAllTasks(adType);
        }
        return isReady;
    }

    /**
     * A null type returns at once. Otherwise the recorded loader is destroyed and its entry
     * removed; a type with nothing recorded is left alone.
     */
    final void hideShownAdapter(String adType) {
        if (adType == null) return;
        int type = adType.hashCode();
        if (shownAdapters != null) {
            AdLoaderBase adapter = shownAdapters.get(type);
            if (adapter != null) {
                adapter.destroy();
                shownAdapters.remove(type);
            }
        }
    }

    /**
     * Runs when an ad has gone away and restores what its mutex rules hid. The rules act only on
     * ads already recorded in shownAdapters, and only the interstitial and native types trigger
     * them.
     */
    public void onShowMutexPublic(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        // When an interstitial closes, natives come back first, so nativeShowing already reflects
        // that when the banner branch runs. Example: with all three rules on and both a native and
        // a banner recorded, the native is resumed and the banner stays hidden because
        // banner:native is on.
        if ("interstitial".equals(adBase.type)) {
            if (AdCacheManager.getInstance()
                    .isMutexEnabled("native:interstitial", "native", adBase.page)) {
                if (AdCheckUtil.containsKey(shownAdapters, AdType.TYPE_NATIVE_HASH)) {
                    MainThread.MainHandler.post(new ResumeNativeMutexTask(this));
                    nativeShowing = true;
                    if (Logger.isEnabled()) {
                        Logger.logDebug("NGAds_AdManager_mutexShow_native:interstitial");
                    }
                }
            }
            if (AdCacheManager.getInstance()
                    .isMutexEnabled("banner:interstitial", "banner", adBase.page)) {
                if (AdCheckUtil.containsKey(shownAdapters, AdType.TYPE_BANNER_HASH)) {
                    // With a native on screen, the banner returns only when banner:native does not
                    // also hide it. With no native, the banner returns through
                    // ResumeBannerInterstitialTask.
                    if (nativeShowing) {
                        if (!AdCacheManager.getInstance()
                                .isMutexEnabled("banner:native", "banner", adBase.page)) {
                            MainThread.MainHandler.post(new ResumeBannerMutexTask(this));
                            if (Logger.isEnabled()) {
                                Logger.logDebug("NGAds_AdManager_mutexShow_banner:interstitial");
                            }
                        }
                    } else {
                        MainThread.MainHandler.post(new ResumeBannerInterstitialTask(this));
                        if (Logger.isEnabled()) {
                            Logger.logDebug("NGAds_AdManager_mutexShow_banner:interstitial_oooo");
                        }
                    }
                }
            }
        } else if ("native".equals(adBase.type)) {
            // When a native closes, the banner returns if banner:native applies and a banner is
            // recorded. nativeShowing is not changed here.
            if (AdCacheManager.getInstance().isMutexEnabled("banner:native", "banner", adBase.page)) {
                if (AdCheckUtil.containsKey(shownAdapters, AdType.TYPE_BANNER_HASH)) {
                    MainThread.MainHandler.post(new ResumeBannerNativeTask(this));
                    if (Logger.isEnabled()) {
                        Logger.logDebug("NGAds_AdManager_mutexShow_banner:native");
                    }
                }
            }
        }
    }

    /**
     * Counterpart of onShowMutexPublic, run as an ad appears; the hides are called directly, not
     * posted. For an interstitial, banner:interstitial hides the banner and native:interstitial
     * hides natives and clears nativeShowing. For a native, nativeShowing is set regardless of the
     * rules, and banner:native hides the banner. Other types and null do nothing.
     */
    public void onHideMutex(AdBase adBase) {
        if (adBase == null) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.logDebug("NGAds_AdManager_mutexHide_name: "
                    + adBase.name + "_type: " + adBase.type + "_page: " + adBase.page);
        }
        if ("interstitial".equals(adBase.type)) {
            if (AdCacheManager.getInstance()
                    .isMutexEnabled("banner:interstitial", "banner", adBase.page)) {
                BannerManager.getInstance().hideBanner();
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_mutexHide_banner:interstitial");
                }
            }
            if (AdCacheManager.getInstance()
                    .isMutexEnabled("native:interstitial", "native", adBase.page)) {
                NativeManager.getInstance().hideNative();
                nativeShowing = false;
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_mutexHide_native:interstitial");
                }
            }
        } else if ("native".equals(adBase.type)) {
            nativeShowing = true;
            if (AdCacheManager.getInstance()
                    .isMutexEnabled("banner:native", "banner", adBase.page)) {
                BannerManager.getInstance().hideBanner();
                if (Logger.isEnabled()) {
                    Logger.logDebug("NGAds_AdManager_mutexHide_banner:native");
                }
            }
        }
    }

    /**
     * Decides whether the bidding response for a type wins against ads that are already cacheable.
     * An unknown type, a bidding ad that is not ready, or an empty candidate list stops it early.
     */
    public void sendBidResponse(String adType) {
        BiddingAd biddingAd = null;
        if (adType.equals("interstitial")) {
            biddingAd = FbiddingInterstitial.getInstance();
        } else if (adType.equals("native")) {
            biddingAd = FbiddingNative.getInstance();
        } else if (adType.equals("banner")) {
            biddingAd = BannerAdManager.getInstance();
        } else if (adType.equals("video")) {
            biddingAd = RewardedVideoBidding.getInstance();
        }

        //检测拉到的bidding的回执如果==null那么无需发送通知loss
        if (biddingAd == null || !biddingAd.isReady()) {
            Logger.logDetail("AdManager", "不能进行比价", "fbAdBidResponse", adType, null,
                    "检测拉到的bidding的回执 == null  -> 返回return");
            return;
        }

        // collectCachedCandidates fills the list with filtered entries and sorts it with
        // AdCacheManager.adSorter.
        List<PriorityAd> adPriorities = AdCacheStore.getInstance().adsByType.get(adType.hashCode());
        ArrayList<PriorityAd> candidates = new ArrayList<>(4);
        collectCachedCandidates(adType, adPriorities, candidates);

        if (candidates == null || candidates.size() == 0) {
            Logger.logDetail("AdManager", "检测cacheAds == null || cacheAds.size() == 0",
                    "fbAdBidResponse", adType, null,"检测cacheAds == null  -> 返回return");
            return;
        }
        Logger.logDebug("开始对缓存成功的广告里排查是否有比bidding优先级和价格高的....");
        SparseArray<AdLoaderBase> typeAdapters = AdManager.getInstance().adaptersByType.get(adType.hashCode());
        //如果当前平台为bidding
        //判断candidates第一个是否比bidding的低
        int cacheableIndex = -1;
        int priorityBidIndex = -1;
        double priorityBidScore = 0;
        // One pass over the sorted candidates finds two markers. cacheableIndex is the index of
        // the first ad whose loader may cache it now, and priorityBidIndex is the index of the
        // first "fbidding" entry. Entries with no adapter registered under their name are skipped,
        // and -1 means not found.
        for (int i = 0; i < candidates.size(); i++) {
            PriorityAd priorityAd = candidates.get(i);
            AdLoaderBase loader = typeAdapters.get(priorityAd.name.hashCode());

            if(loader != null){
                if (cacheableIndex == -1 && AdCacheManager.getInstance()
                        .isCacheAllowed(priorityAd, loader, adType)) {
                    cacheableIndex = i;
                }

                if (priorityBidIndex == -1 && "fbidding".equals(priorityAd.name)) {
                    priorityBidScore = priorityAd.score;
                    priorityBidIndex = i;
                }
            }
        }

        // Example: sorted [admob, fbidding] with admob cacheable gives cacheableIndex 0 and
        // priorityBidIndex 1, so the bid loses and a rebid is scheduled. With [fbidding, admob]
        // this check fails and the top candidate below decides. If either marker is -1, this check
        // is skipped.
        if(cacheableIndex != -1 && priorityBidIndex != -1){
            if(cacheableIndex < priorityBidIndex){
                //如果确定缓存成功的广告里有价格大于bidding价格的 所以直接发送loss 停止比价....
                biddingAd.loseBid();
                Logger.logDetail("AdManager", adType, null,
                        "确定缓存成功的广告里有价格大于bidding价格的 所以直接发送loss 停止比价....");
                scheduleRebid(adType);
                return;
            }
        }
        //逻辑会到这里肯定是与缓存的广告排序得来的出最优先级与价格的广告平台所以取第一个
        PriorityAd topCandidate = candidates.get(0);
        Logger.logDetail("AdManager", "排序得出最高优先级与价格的广告平台："+topCandidate.name,
                "fbAdBidResponse", adType, null,
                "优先级为：" + topCandidate.current_priority+" 价格为:  "+topCandidate.score);
        Logger.logDetail("AdManager", "开始外竞价...直接判断优先级与价格最高的平台是否是bidding，如果是bidding就比价成功",
                "fbAdBidResponse",adType,null, "Ad  VS  bidding...");
        //判断是否超时
        if (biddingAd.isWinByTimeout()) {
            //其他平台超时 bidding直接比价成功
            Logger.logDetail("AdManager", "bidding外竞价成功", "fbidding",adType,null,
                    "bidding拉取回执成功后超过30秒算其它广告平台超时,bidding直接竞价成功... ");
            //发送bidding赢
            biddingAd.winBid();
            // A win cancels any pending rebid for the type.
            cancelScheduledRebid(adType);
        } else if ("fbidding".equals(topCandidate.name)) {
            //判断排序后的平台是否是bidding
            Logger.logDetail("AdManager", "bidding竞价成功", "fbidding", adType,null,
                    "bidding竞价成功... 价格为:" + priorityBidScore);
            Logger.logDetail("AdManager", "bidding外竞价","fbidding", adType,null,
                    "Ad score < fbidding price fbidding send win ");
            //发送bidding赢
            biddingAd.winBid();
            cancelScheduledRebid(adType);
            return;
        } else {
            if (Logger.isEnabled())
                Logger.logDetail("AdManager", "bidding外竞价失败", "fbidding", adType,
                        null, "Ad score > fbidding price fbidding send loss ");
            //发送bidding输
            biddingAd.loseBid();
        }
    }

    /**
     * 收集可参与bidding比价的缓存广告，并按优先级与价格排序
     */
    public void collectCachedCandidates(String type, List<PriorityAd> adPriorities,
                                     List<PriorityAd> targets) {

        // Appends to targets and never clears it. Pass one takes ads under their impression cap
        // that isCacheAllowed accepts. Pass two adds the rest that are not already present by
        // name, not failed by name and ad id, still under their cap, and backed by a registered
        // loader. The result is then sorted in place.
        if (adPriorities == null || adPriorities.isEmpty()) {
            return;
        }

        //通过名字获取加载器
        SparseArray<AdLoaderBase> typeAdapters = AdManager.getInstance().adaptersByType.get(type.hashCode());
        if (AdCheckUtil.isEmpty(typeAdapters)) {
            return;
        }

        //先对缓存内的广告进行一次过滤是否超过max_impressions limit
        for (int i = 0, size = adPriorities.size(); i < size; i++) {
            PriorityAd adPriority = adPriorities.get(i);
            // The bidding entry never passes a cache pass, so its rank is worked out here.
            adPriority.current_priority = AdPriorityCalculator.getInstance().calculatePriority(type, adPriority.priorityList);
            // An ad is full once had_impressions reaches max_impressions, for example max 5 and
            // had 5. Full ads are left out of both passes.
            boolean isFull = adPriority.current_impressions.max_impressions <=
                    adPriority.current_impressions.had_impressions;
            if(!isFull){
                AdLoaderBase loader = typeAdapters.get(adPriority.name.hashCode());
                if (AdCacheManager.getInstance().isCacheAllowed(adPriority, loader, type)) {
                    targets.add(adPriority);
                }
            }else{
                Logger.logDebug("该平台当前已到最大的展示数从缓存列表移除不参与bidding比价-> "+adPriority);
            }
        }

        //缓存失败的广告列表
        List<AdBase> failedList = failedAds.get(type.hashCode());

        // With no failed list yet, an empty one lets pass two treat nothing as failed.
        if(failedList == null){
            failedList = new ArrayList<>();
        }

        for (int i = 0, size = adPriorities.size(); i < size; i++) {
            PriorityAd adPriority = adPriorities.get(i);
            boolean isTarget = false;
            for (PriorityAd target : targets) {
                // Matching is by name only. Once one entry with a name is a target, other entries
                // with that name but another ad id are skipped.
                if (adPriority.name.equals(target.name)) {
                    isTarget = true;
                    break;
                }
            }
            if (isTarget) {
                continue;
            }

            boolean isFailed = false;
            for (AdBase adBase : failedList) {
                if (adPriority.name.equals(adBase.name) &&
                        adPriority.adId.equals(adBase.adId)) {
                    isFailed = true;
                    break;
                }
            }
            if (isFailed) {
                continue;
            }

            boolean isFull = adPriority.current_impressions.max_impressions <=
                    adPriority.current_impressions.had_impressions;
            if(isFull){
                Logger.logDebug("该平台当前已到最大的展示数从缓存列表移除不参与bidding比价-> "+adPriority);
                continue;
            }
            AdLoaderBase loader = typeAdapters.get(adPriority.name.hashCode());
            if (loader != null) {
                targets.add(adPriority);
            }
        }

        Logger.logDetail("AdManager",
                "根据优先级跟价格开始对缓存的广告平台开始排序(包含bidding）...",
                "cacheAds", type, null, "排序中..... ");
        // sendBidResponse takes index 0 as the top candidate, so the order set here by adSorter
        // decides the bid.
        Collections.sort(targets, AdCacheManager.getInstance().adSorter);

        //根据价格排序看一下
        for (int i = 0, size = targets.size(); i < size; i++) {
            PriorityAd adPriority = targets.get(i);
            Logger.logDetail("AdManager",
                    "根据优先级以及价格对缓存的广告排完顺序后结果是...",
                    "cacheAds", type, null, "cacheAd..... "
                            + adPriority.name + "  优先级为：" + adPriority.current_priority);
        }
    }

    /**
     * Resets every loader in every type map, clears shownAdapters and failedAds, then posts cache
     * requests in the order interstitial, native, banner, video.
     */
    public void resetAdPublic() {
        int adapterByTypeSize = adaptersByType.size();
        if (adapterByTypeSize > 0) {
            for (int i = 0; i < adapterByTypeSize; i++) {
                SparseArray<AdLoaderBase> adapters = adaptersByType.valueAt(i);
                int adapterSize = adapters.size();
                if (adapterSize > 0) {
                    for (int j = 0; j < adapterSize; j++) {
                        AdLoaderBase adapter = adapters.valueAt(j);
                        adapter.reset();
                    }
                }
            }
        }
        shownAdapters.clear();

        failedAds.clear();

        if (Logger.isEnabled()) {
            Logger.logDebug("NGAds_AdManager_resetAd_[cache]");
        }

        postCacheRequest("interstitial");
        postCacheRequest("native");
        postCacheRequest("banner");
        postCacheRequest("video");
    }

    /**
     * Empties the list in place and keeps it in failedAds, so anyone holding the same list sees it
     * empty. A type with no list is ignored.
     */
    public void clearFailedAds(String adType) {
        CopyOnWriteArrayList<AdBase> list = failedAds.get(adType.hashCode());
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Returns the first entry that is the same object or has equal type, name and adId. Null
     * inputs or no match give null.
     */
    private AdBase findCachedAd(CopyOnWriteArrayList<AdBase> adBases, AdBase adBase) {
        if (adBases == null || adBase == null) return null;
        AdBase found = null;
        for (int i = 0, size = adBases.size(); i < size && i < size; i++) {
            AdBase ad = adBases.get(i);
            if (ad == adBase || ad != null && adBase.type.equals(ad.type)
                    && adBase.name.equals(ad.name)
                    && adBase.adId.equals(ad.adId)) {
                found = ad;
                break;
            }
        }
        return found;
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final AdManager instance = new AdManager();
    }

}

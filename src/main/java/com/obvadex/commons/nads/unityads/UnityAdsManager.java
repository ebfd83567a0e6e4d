/*
 * Shared Unity Ads driver for the video and interstitial adapters. loadAd records the requested
 * zone and initializes the SDK with the cached game id, guarded by an in-progress flag and a retry
 * counter. One extended listener receives every SDK event. For each event it finds the cached
 * AdBase and the matching adapter's callback by zone id and ad type, reports the event, and clears
 * that adapter's loading flag.
 */
package com.obvadex.commons.nads.unityads;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.LoadedAd;
import com.obvadex.commons.nads.listener.AdCallback;
import com.obvadex.commons.nads.cache.AdCacheStore;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.MainThread;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.webview.WebView;

public class UnityAdsManager {
    private final String logTag = "NGads_UnityAdSdk ";
    public static String rewardedVideoType = "rewardedVideo";
    public static String interstitialType = "interstitial";
    /**
     * One listener instance serves every zone and both ad types.
     */
    private final UnityAdsListener listener = new UnityAdsListener();
    private String currentZoneId = null; // 当前正在加载或正加载失败的zoneId
    /**
     * Set while an initialize is pending so a second load does not start another one. It is
     * cleared by any listener event except finish and state changes, by an empty gameId or
     * exception, or after the retry limit.
     */
    private boolean initInProgress = false;
    private int initRetryCount = 0;

    private static class InstanceHolder {
        private static final UnityAdsManager INSTANCE = new UnityAdsManager();
    }

    public static UnityAdsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private UnityAdsManager() {

    }

    /**
     * A null ad or empty zone clears the current zone and returns without any callback.
     */
    public void loadAd(LoadedAd ad, AdBase adBase, String zoneId, AdCallback callback) {
        if (ad == null || TextUtils.isEmpty(zoneId)) {
            currentZoneId = null;
        } else {
            currentZoneId = zoneId;
            initUnityAds(adBase, callback);
        }
    }

    /**
     * 未初始化则进行初始化
     */
    private void initUnityAds(AdBase adBase, AdCallback callback) {
        try {
            // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT). Remote debugging of
            // the ads' web content is for a debuggable build of the app alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (AppContext.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            if (!initInProgress) {
                initInProgress = true;
                // When the SDK is already initialized, initInProgress stays set and the next
                // listener event clears it.
                if (!UnityAds.isInitialized()) {
                    String gameId = AdCacheStore.getInstance().unityGameId;
                    if (Logger.isDebug()) {
                        Logger.debug(logTag + "UnityAds start Init gameId: " + gameId);
                    }
                    if (TextUtils.isEmpty(gameId)) {
                        // An empty gameId returns before onAdStartLoad, and the next load tries again.
                        initInProgress = false;
                        callback.onAdError(adBase, "init unity error, gameId is null", null);
                        return;
                    }
                    UnityAds.initialize(MainThread.MainThreadRunner, gameId, listener);
                    callback.onAdInit(adBase);
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug(logTag + "UnityAds.isInitialized: true");
                    }
                }
            } else {
                // Each load while an init is pending counts up. On the fourth, 4 > 3 resets both
                // fields, and the following load can start init again.
                initRetryCount++;
                if (initRetryCount > 3) {
                    // 3次后，就不再等待
                    initRetryCount = 0;
                    initInProgress = false;
                }
                if (Logger.isDebug()) {
                    Logger.debug(logTag + "unity initIng loadCount:" + initRetryCount);
                }
            }
            // Start-of-load is reported on every path except an empty gameId or an exception.
            callback.onAdStartLoad(adBase);
        } catch (Exception e) {
            initInProgress = false;
            callback.onAdError(adBase, "Unity Init Exception!", e);
        }
    }

    protected AdBase getAdBase(String zoneId){
        AdBase adBase = null;
        if(!TextUtils.isEmpty(zoneId)){
            // Cache key is the hash of "unityads" plus the zone, so zone "abc" looks up
            // ("unityadsabc").hashCode().
            adBase = AdCacheStore.getInstance().adBaseCache.get(("unityads"+zoneId).hashCode());
        }
        return adBase;
    }

    private AdCallback getAdCallback(String zoneId){
        AdBase adBase = getAdBase(zoneId);
        // Type "video" maps to UnityVideoAd's callback and "interstitial" to
        // UnityInterstitialAd's. Any other type or a missing cache entry gives null, and the
        // listener then drops the event.
        if(adBase !=null && "video".equals(adBase.type)){
            return UnityVideoAd.getInstance().callback;
        }else if(adBase !=null && "interstitial".equals(adBase.type)){
            return UnityInterstitialAd.getInstance().callback;
        }
        return null;
    }

    /**
     * Clears the loading flag of the adapter matching the cached type; unknown zones are left
     * alone.
     */
    private void resetAdState(String zoneId){
        AdBase adBase = getAdBase(zoneId);
        if(adBase !=null && "video".equals(adBase.type)){
            UnityVideoAd.getInstance().loading = false;
        }else if(adBase !=null && "interstitial".equals(adBase.type)){
            UnityInterstitialAd.getInstance().loading = false;
        }
    }



    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            initInProgress = false;
            // The ready zone becomes the one that later SDK errors are attributed to.
            currentZoneId = zoneId;
            AdBase adBase = getAdBase(zoneId);
            AdCallback callback = getAdCallback(zoneId);
            if(callback != null && adBase != null){
                if(Logger.isDebug()){
                    Logger.log("NGads_UnityAdSdk UnityAdsListener","onUnityAdsReady", adBase.name,adBase.type,adBase.page, "zoneId="+zoneId);
                }
                // Loading is cleared before success is reported.
                resetAdState(zoneId);
                callback.onAdLoadSucceeded(adBase);
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            // 视频,插屏开始播放回调
            initInProgress = false;
            if (Logger.isDebug()) {
                Logger.debug(logTag + " onUnityAdsStart:" + zoneId);
            }
            AdCallback callback = getAdCallback(zoneId);
            AdBase adBase = getAdBase(zoneId);
            if(callback != null && adBase != null){
                callback.onAdShow(adBase);
            }
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            // unityAds 视频播放结束的回调
            AdCallback callback = getAdCallback(zoneId);
            AdBase adBase = getAdBase(zoneId);
            if(callback != null && adBase != null){
                if(Logger.isDebug()){
                    Logger.log("NGads_UnityAdSdk UnityAdsListener", "onUnityAdsFinish",adBase.name,adBase.type,adBase.page, "zoneId="+zoneId);
                }
                // Reward is given only for a completed video of the video type with rewardOnFinish
                // set, and before close.
                if("video".equals(adBase.type) && UnityVideoAd.getInstance().rewardOnFinish
                        && finishState == UnityAds.FinishState.COMPLETED){
                    callback.onRewarded(adBase);
                }
                // Close is reported after any reward, and loading is reset after close.
                callback.onAdClosed(adBase);
                resetAdState(zoneId);
            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            if (Logger.isDebug()) {
                Logger.error(logTag + "onUnityAdsError:" + message);
            }
            initInProgress = false;
            // SDK errors carry no zone, so they go to the last zone requested or reported ready.
            AdCallback callback = getAdCallback(currentZoneId);
            AdBase adBase = getAdBase(currentZoneId);
            if(callback != null && adBase != null){
                resetAdState(currentZoneId);
                callback.onAdError(adBase,message, null);
            }
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            initInProgress = false;
            if (Logger.isDebug()) {
                Logger.debug(logTag + " onUnityAdsClick:" + zoneId);
            }
            AdCallback callback = getAdCallback(zoneId);
            AdBase adBase = getAdBase(zoneId);
            if(callback != null && adBase != null){
                callback.onAdClicked(adBase);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId,
                                                    UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            // 没有广告可用时，重置状态
            if (newState == UnityAds.PlacementState.NO_FILL || newState == UnityAds.PlacementState.DISABLED
                    || newState == UnityAds.PlacementState.NOT_AVAILABLE) {
                AdCallback callback = getAdCallback(placementId);
                AdBase adBase = getAdBase(placementId);
                if(callback != null && adBase != null){
                    callback.onAdNoFound(adBase);
                    resetAdState(placementId);
                }
            }
        }
    }

    /**
     * Takes the second "_"-separated part of the ad id: "unity_abc_1" gives "abc". With fewer than
     * two parts, or an empty id, it gives null.
     */
    protected String getZoneId(String adId) {
        String zoneID = null;
        if (!TextUtils.isEmpty(adId)) {
            String[] ids = adId.split("_");
            if (ids.length >= 2) {
                zoneID = ids[1];
            }
        }
        return zoneID;
    }

}

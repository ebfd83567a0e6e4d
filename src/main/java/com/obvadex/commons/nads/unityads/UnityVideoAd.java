/*
 * Rewarded-video adapter for Unity Ads. It works like the interstitial adapter: loading goes
 * through UnityAdsManager, readiness is checked per zone, and the zone's ad is shown on the
 * main-thread activity. Events are routed back to this singleton's callback for cached ads of type
 * "video". The manager grants the reward on a completed finish when rewardOnFinish is set.
 */
package com.obvadex.commons.nads.unityads;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.plugin.MainThread;
import com.unity3d.ads.UnityAds;

public final class UnityVideoAd extends AbstractVideoAd {

    private static class InstanceHolder {
        private static final UnityVideoAd INSTANCE = new UnityVideoAd();
    }

    public static UnityVideoAd getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UnityVideoAd() {

    }

    @Override
    public void loadAd() {
        String  zoneId = UnityAdsManager.getInstance().getZoneId(adData.adId);
        if(Logger.isDebug()){
            Logger.debug("NGAds_UnityAds_video_loadAd_zoneId: "+zoneId);
        }
        // UnityAdsManager's listener clears loading when the zone answers.
        loading = true;
        UnityAdsManager.getInstance().loadAd(this,adData,zoneId,callback);
    }

    @Override
    @Deprecated
    public boolean isReady() {
        // The form without an argument always reports not ready; only isReady(adId) queries the
        // SDK.
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        boolean isOk = false;
        try {
           // The zone is the second "_" part of adId. Without a zone, any ready placement
           // counts.
           String  zoneId = UnityAdsManager.getInstance().getZoneId(adId);
            if(!TextUtils.isEmpty(zoneId)){
                isOk = UnityAds.isReady(zoneId);
                if(isOk){
                    // When the zone is ready, the cached AdBase for that zone becomes this
                    // adapter's ad, if one is cached.
                    AdBase zoneAdBase = UnityAdsManager.getInstance().getAdBase(zoneId);
                    if(zoneAdBase != null)
                        setAd(zoneAdBase);
                }
            }else{
                isOk = UnityAds.isReady();
            }
        } catch (Exception e) {
            // Unlike the interstitial adapter, an exception here is reported through the callback
            // as well as read as not ready.
            callback.onAdError(adData,"Unity video ready Exception!", e);
            isOk = false;
        }
        return isOk;
    }

    @Override
    public void showPage(String page) {
        try {
            // The page is stored on the ad data before the SDK is asked to show.
            adData.page = page;
            Activity activity = MainThread.MainThreadRunner;
            String  zoneId = UnityAdsManager.getInstance().getZoneId(adData.adId);
            if(Logger.isDebug()){
                Logger.debug("NGAds_UnityAds_video_show_zoneId: "+zoneId);
            }
            // Without a zone the SDK's default placement is shown.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            callback.onAdError(adData,"Unity video show error!", e);
        }
    }

    @Override
    public String getNetworkName() {
        return "unityads";
    }
}

/*
 * Interstitial adapter for Unity Ads. It hands loading to UnityAdsManager with the zone taken from
 * adData.adId and checks readiness per zone. It shows the zone's ad on the main-thread activity.
 * Load, show, click and close events come back through UnityAdsManager's listener, which reaches
 * this singleton's callback when the cached ad's type is "interstitial".
 */
package com.obvadex.commons.nads.unityads;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.plugin.MainThread;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAd extends AbstractInterstitialAd {

    private static class InstanceHolder {
        private static final UnityInterstitialAd INSTANCE = new UnityInterstitialAd();
    }

    public static UnityInterstitialAd getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UnityInterstitialAd() {
    }

    @Override
    public void loadAd() {
        String  zoneId = UnityAdsManager.getInstance().getZoneId(adData.adId);
        if(Logger.isDebug()){
            Logger.debug("NGAds_UnityAds_interstitial_loadAd_zoneId: "+zoneId);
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
            // An exception here is only logged and read as not ready; no error callback is made.
            Logger.debug("Unity interstitial ready Exception!");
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
                Logger.debug("NGAds_UnityAds_interstitial_show_zoneId: "+zoneId);
            }
            // Without a zone the SDK's default placement is shown.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            callback.onAdError(adData,"Unity interstitial show error!", e);
        }
    }

    @Override
    public String getNetworkName() {
        return "unityads";
    }
}

/*
 * Tapjoy rewarded-video adapter run as a single shared instance. loadAd splits adData.adId into an
 * app key and a placement name and either connects the SDK first or requests content right away.
 * TapjoyConnectListener, TapjoyPlacementListener and TapjoyVideoListener all hold this instance
 * and update its loading, adReady and videoCompleted flags while reporting through its callback.
 * showPage plays the cached placement.
 */
package com.obvadex.commons.nads.tapjoy;

import android.text.TextUtils;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.plugin.MainThread;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyVideoAd extends AbstractVideoAd {



    /**
     * Created on the first loadVideo and reused by later loads, so its listeners stay bound to
     * this instance.
     */
    private TJPlacement placement;
    /**
     * Empty until loadAd finds at least two "||" parts in the ad id; otherwise the previous values
     * are kept.
     */
    private String placementName = "";
    private String appKey = "";
    /** The shown video played to its end; set by TapjoyVideoListener. */
    boolean videoCompleted;

    /**
     * Lazily created in getInstance; every listener and TapjoyInitializer work on this one object.
     */
    private static TapjoyVideoAd sInstance = null;

    private TapjoyVideoAd() {
    }

    public static TapjoyVideoAd getInstance() {
        if (sInstance == null) {
            sInstance = new TapjoyVideoAd();
        }
        return sInstance;
    }

    @Override
    public void loadAd() {
        // adId 格式: appKey||placementName
        currentAdId= adData.adId;
        if (!TextUtils.isEmpty(currentAdId)) {
            // The pattern matches a literal "||", so "key1||video" gives appKey "key1" and
            // placementName "video".
            String[] ids = currentAdId.split("\\|\\|");
            if (ids.length >= 2) {
                appKey = ids[0];
                placementName = ids[1];
            }
        } else {
        	if (Logger.isDebug()) {
        		Logger.debug("TapjoyVideo adData.adId is empty --");
        	}
        }
        // Before the SDK connects, loading goes through initTapjoy, and the connect listener then
        // calls loadVideo. The listeners clear loading when the load ends.
        loading = true;
        if (!Tapjoy.isConnected()) {
            initTapjoy();
        }else{
            loadVideo();
        }

    }

    public void initTapjoy() {
        callback.onAdInit(adData);
        if (Logger.isDebug()) {
            Logger.debug("TapjoyVideo initAd --");
        }
        // Without both values no connect is started, so no connect listener ever calls loadVideo.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(placementName)) {
            // 设置当前Activity的引用
            Tapjoy.setActivity(MainThread.MainThreadRunner);
            // 连接tapjoy
            Hashtable<String, String> connectFlags = new Hashtable<String, String>();
            // The SDK's own logging follows the app's debug setting.
            if (Logger.isDebug()) {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
            } else {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            }
            Tapjoy.connect(MainThread.MainThreadRunner, appKey, connectFlags, new TapjoyConnectListener(this));
        } else {
            if (Logger.isDebug()) {
                Logger.debug("TapjoyVideo tapjoyAppKey or placementName is empty --");
            }
        }
    }

    final void loadVideo() {
        try {
            // A failed getPlacement returns before a video listener is attached and leaves
            // placement null, so the next load tries again.
            if (placement == null) {
                try {
                    if (Logger.isDebug()) {
                        Logger.debug("TapjoyVideo loadVideo - Tapjoy.getPlacement --");
                    }
                    placement = Tapjoy.getPlacement(placementName, new TapjoyPlacementListener(this));
                } catch (Exception e) {
                    callback.onAdError(adData,"TapjoyVideo create videoPlacement error!", e);
                    return;
                }
                placement.setVideoListener(createVideoListener());
            }
            // Each load asks for new content on the same placement; results arrive in
            // TapjoyPlacementListener.
            placement.requestContent();
            callback.onAdStartLoad(adData);
        }catch (Exception e){
            callback.onAdError(adData,"TapjoyVideo load ad Error!", e);
        }

    }
    private TJPlacementVideoListener createVideoListener(){
        return new TapjoyVideoListener(this);
    }

    @Override
    public void showPage(final String page) {
        try {
            // Before any placement exists, showing does nothing and reports nothing.
            if (placement != null) {
                adData.page = page;
                placement.showContent();
                if (Logger.isDebug()) {
                    Logger.debug("TapjoyVideo showVideo");
                }
            }
        }catch (Exception e){
            callback.onAdError(adData,"show Video error!", e);
        }
    }

    @Override
    public boolean isLoaded(){
    	// adReady is set by onContentReady and cleared when content is shown or dismissed.
    	return adReady;
    }

    @Override
    public String getNetworkName(){
    	return "tapjoy";
    }
}

/*
 * Runs interstitial ads through bidding, following the same steps as the banner manager. request()
 * checks the ad and calls loadAd(), which stops at the impression cap or at failed cache checks,
 * expires pooled bids older than 30 minutes, and sends an interstitial bid request to
 * FbiddingInterstitialBidCallback. AdManager then decides through winBid(), loseBid() and
 * isWinByTimeout(). A win posts FbiddingInterstitialLoadTask on the main thread, and showPage()
 * displays the interstitialAd held by the shared instance.
 */
package com.obvadex.commons.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AbstractInterstitialAd;
import com.obvadex.commons.nads.adapter.BiddingAd;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.MainThread;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class FbiddingInterstitial extends AbstractInterstitialAd implements BiddingAd {
    /**
     * Current bid, read by isReady(), winBid(), loseBid() and isWinByTimeout().
     */
    public FBAdBidResponse bidResponse;
    public boolean winNotified;
    private String placementId;
    private String appId;
    private static FbiddingInterstitial instance = null;
    /**
     * Pool of bids: winBid() removes the won bid, and loadAd() removes bids older than 30 minutes.
     */
    public ArrayList<FBAdBidResponse> bidResponses = new ArrayList<>();
    /**
     * Bid arrival times in milliseconds, keyed by the decimal hashCode of a response's toString();
     * loadAd() expires only the bids that have an entry here.
     */
    public HashMap<String, Long> bidTimes = new HashMap<>();

    /**
     * Creates one shared instance on first use, so every caller works on the same pool and flags.
     */
    public static FbiddingInterstitial getInstance() {
        if (instance == null) {
            instance = new FbiddingInterstitial();
        }
        return instance;
    }

    @Override
    public void request(AdBase adBase) {
        if (adBase != null) {
            // setAd runs for any non-null ad, even during a load, while a new bid starts only when
            // loading is false and the id is non-empty.
            setAd(adBase);
        }
        if (!this.loading && null != adBase && adBase.adId != null && !TextUtils.isEmpty(adBase.adId)) {
            this.ad.adLoadedTime = 0L;
            this.loadStartTime = System.currentTimeMillis();
            this.loading = true;
            loadAd();
        }
    }

    @Override
    public void loadAd() {
        // There is no readyToLoad gate here, and loadCount grows on every call, even when the
        // checks below return early.
        placementId = ad.adId;
        loadCount++;
        try {
            if (!TextUtils.isEmpty(AdConfig.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig.testDeviceId);
            }
            if (AdConfig.childDirected) {
                AdSettings.setIsChildDirected(true);
            }

            // Any AdBase that is not a PriorityAd makes this cast throw, and the catch clears
            // loading.
            PriorityAd priorityAd = (PriorityAd) this.ad;
            // Stops at the impression cap, e.g. max 3 with 3 already had. Each early stop clears the
            // loading flag set by request(), so a later request can bid again.
            boolean isMax = priorityAd.current_impressions.max_impressions <= priorityAd.current_impressions.had_impressions;
            if (isMax) {
                Logger.debug("FbiddingInterstitial isMAX " + isMax + " --> return");
                this.loading = false;
                return;
            }
            boolean initResult = AdCacheManager.getInstance().checkInit(priorityAd.type, priorityAd.name);
            boolean checkLoadResult = AdCacheManager.getInstance().checkLoad(priorityAd.type, priorityAd.name, priorityAd.adId);
            if (!initResult || !checkLoadResult) {
                Logger.debug("FbiddingInterstitial 检测当前广告是否可以加载以及检测当前广告是否可以初始化...检查初始化checkInit: " + initResult + "  检查加载checkLoad: " + checkLoadResult + " --> return");
                this.loading = false;
                return;
            }

            // The app id is the text before the first underscore; for an id with no underscore,
            // indexOf returns -1, substring throws, and the catch clears loading.
            appId = placementId.substring(0, placementId.indexOf("_"));


            // A bid stored 1801 seconds ago exceeds 30 * 60, so it is removed along with its time;
            // i is not advanced because the next bid slides into that index.
            for (int i = 0; i < bidResponses.size(); ) {
                // 计算 bidResponses 距离当前时间是否超过了半个小时
                String key = String.valueOf(bidResponses.get(i).toString().hashCode());
                if (bidTimes.containsKey(key)) {
                    Long timestamp = bidTimes.get(key);
                    long currentTime = System.currentTimeMillis();
                    long timeElapsed = (currentTime - timestamp) / 1000;

                    if (timeElapsed > 30 * 60) { // 检查时间是否超过半个小时
                        bidResponses.remove(i);
                        bidTimes.remove(key);
                    } else {
                        i++;
                    }
                } else {
                    i++;
                }
            }


            requestBid(AppContext.context);
            this.loading = true;
        } catch (Exception e) {
            Logger.error("loadAd error", e);
            this.loading = false;
        }
    }


    @Override
    public boolean isLoaded() {
        // All three must hold: the loaded flag, a built interstitialAd, and the SDK's own
        // isAdLoaded() report.
        return this.loaded && interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public String getNetworkName() {
        return "fbidding";
    }

    InterstitialAd interstitialAd;

    final InterstitialAdListener createAdListener() {
        return new FbiddingInterstitialListener(this);
    }

    private void requestBid(Context context) {
        if (Logger.isEnabled()) {
            Logger.report("FbiddingInterstitial", "开始请求以及拉取fbiddingInterstitial回执...", this.ad.name, "interstitial", this.ad.page, "fbiddingInterstitial placementId = " + placementId + " appId = " + appId);
        }
        // The app id serves as both app and platform id, and the format is INTERSTITIAL.
        FBAdBidRequest request = new FBAdBidRequest(context, appId, placementId, FBAdBidFormat.INTERSTITIAL).withPlatformId(appId);
        request.getFBBid(new FbiddingInterstitialBidCallback(this));

    }


    @Override
    public boolean isReady() {
        return this.bidResponse != null && this.bidResponse.isSuccess();
    }

    @Override
    public void winBid() {
        // notifyWin is sent once for the current bid, and repeat calls are ignored while
        // winNotified stays true.
        if (winNotified) {
            Logger.report("FbiddingInterstitial", "已经竞价成功...", "fbAdBidResponse", "interstitial", null, "逻辑停止...返回！");
            return;
        }
        if (this.bidResponse == null) {
            Logger.report("FbiddingInterstitial", "检测请求回来的回执是null...", "fbAdBidResponse", "interstitial", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        this.bidResponse.notifyWin();
        winNotified = true;
        // The won bid leaves the pool, the interstitial timeout is cancelled, and loading
        // continues in FbiddingInterstitialLoadTask on the main thread.
        this.bidResponses.remove(this.bidResponse);
        AdManager.getInstance().cancelTimeout("interstitial");
        MainThread.MainHandler.post(new FbiddingInterstitialLoadTask(this));
    }

    public boolean pendingLoad = false;

    public boolean lossNotified = false;

    @Override
    public void loseBid() {
        // At most one loss notice is sent per current bid; after sending it, AdManager is asked to
        // rebid interstitials.
        if (lossNotified) {
            return;
        }
        if (this.bidResponse == null) {
            Logger.report("FbiddingInterstitial", "检测请求回来的回执是null...", "fbAdBidResponse", "interstitial", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        this.bidResponse.notifyLoss();
        this.lossNotified = true;
        AdManager.getInstance().scheduleRebid("interstitial");
    }

    @Override
    public boolean isWinByTimeout() {
        if (this.bidResponse == null) {
            Logger.report("FbiddingInterstitial", "检测请求回来的回执是null...", "fbAdBidResponse", "interstitial", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return false;
        } else {
            // loadTime is compared as seconds: a bid timed at 2000 and checked at 2030 gives 30,
            // which is enough to win by timeout if the bid succeeded.
            long currentTime = System.currentTimeMillis() / 1000L;
            Logger.debug("现在比较时间 currentTime..." + currentTime);
            if (currentTime - loadTime >= 30) {
                Logger.debug("拿到当前比较时间currentTime - loadTime减去bidding拉取回执时间等于..." + (currentTime - loadTime) + "秒...其它广告平台超时所以bidding直接胜出");

            }
            return (currentTime - loadTime >= 30) && this.bidResponse.isSuccess();
        }
    }


    @Override
    public void showPage(String page) {
        try {
            // loaded is cleared before showing, even when no interstitialAd exists, so isLoaded()
            // is false after any show attempt; the page is recorded on the ad only when there is
            // an ad to show.
            loaded = false;
            if (this.interstitialAd != null) {
                this.ad.page = page;
                interstitialAd.show();
            }
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }


}

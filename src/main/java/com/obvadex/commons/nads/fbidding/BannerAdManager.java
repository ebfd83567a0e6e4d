/*
 * Runs banner ads through bidding. request() checks the ad and calls loadAd(), which applies SDK
 * settings, stops at the impression cap or at failed cache checks, drops pooled bids older than 30
 * minutes, and sends a bid request whose answer FbiddingBannerBidTask puts into bidResponse and
 * bidResponses. AdManager then decides through winBid(), loseBid() or isWinByTimeout(). A win
 * posts FbiddingBannerShowTask, which builds the AdView from the current bid. The single instance
 * shares its loading, loaded and readyToLoad flags with its listener and bid task, and readyToLoad
 * must be reset by reload() or destroy() before another banner can load.
 */
package com.obvadex.commons.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.BaseAd;
import com.obvadex.commons.nads.adapter.BiddingAd;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.MainThread;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerAdManager extends BaseAd implements BiddingAd {
    /**
     * Current best bid, set by FbiddingBannerBidTask and cleared to null by the show task once the
     * banner is built from it.
     */
    public FBAdBidResponse bidResponse;
    /**
     * True once notifyWin has been sent for the current bid; it is reset when a different bid
     * becomes current.
     */
    public boolean winNotified;
    private String placementId;
    private String appId;
    /**
     * Banner view built by FbiddingBannerShowTask and returned by getAdView(); it stays null until
     * a bid has won.
     */
    AdView adView;
    boolean readyToLoad = true;
    private static BannerAdManager instance = null;
    /**
     * Pool of successful bids, cut back to two by the bid task; won or outbid responses are
     * removed from it.
     */
    public ArrayList<FBAdBidResponse> bidResponses = new ArrayList<>();
    /**
     * Arrival times in milliseconds, keyed by the decimal hashCode of a response's toString(), the
     * same key that loadAd() looks up.
     */
    public HashMap<String, Long> bidTimes = new HashMap<>();

    private BannerAdManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share one pool and one set of flags.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }


    @Override
    public void request(AdBase adBase) {
        // The ad is replaced whenever one is given, even while a load is running, but a new load
        // starts only when loading is false and the id is non-empty.
        if (adBase != null) {
            this.ad = adBase;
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
        // readyToLoad becomes false once a banner view has loaded; reload() and destroy() set it back.
        // Until then, requests do nothing.
        if (readyToLoad && this.ad != null) {
            loadCount++;
            try {
                if (!TextUtils.isEmpty(AdConfig.testDeviceId)) {
                    AdSettings.addTestDevice(AdConfig.testDeviceId);
                }
                if (AdConfig.childDirected) {
                    AdSettings.setIsChildDirected(true);
                }
                // Any AdBase that is not a PriorityAd makes this cast throw, and the catch below
                // turns that into loading = false.
                PriorityAd priorityAd = (PriorityAd) this.ad;

                // Stops at the impression cap, e.g. max 5 with 5 already had. Each early stop clears
                // the loading flag set by request(), so a later request can bid again.
                boolean isMax = priorityAd.current_impressions.max_impressions <= priorityAd.current_impressions.had_impressions;
                if (isMax) {
                    Logger.debug("FbiddingBanner isMAX " + isMax);
                    this.loading = false;
                    return;
                }


                boolean initResult = AdCacheManager.getInstance().checkInit(priorityAd.type, priorityAd.name);
                boolean checkLoadResult = AdCacheManager.getInstance().checkLoad(priorityAd.type, priorityAd.name, priorityAd.adId);
                if (!initResult || !checkLoadResult) {
                    Logger.debug("FbiddingBanner 检测当前广告是否可以加载以及检测当前广告是否可以初始化...检查初始化checkInit: " + initResult + "  检查加载checkLoad: " + checkLoadResult);
                    this.loading = false;
                    return;
                }
                // The app id is the text before the first underscore; with no underscore, indexOf
                // returns -1, substring throws, and the catch clears loading.
                placementId = ad.adId;
                appId = placementId.substring(0, placementId.indexOf("_"));

                // Drops pooled bids older than 30 minutes: a bid stored 31 minutes ago gives 1860
                // seconds, which is above 1800, so it is removed. After a removal i stays put
                // because the next element shifts into that index, and bids with no stored time
                // are kept.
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
                // request() has already set loading, but reload() reaches here without it, so the
                // flag is set again after the bid is sent.
                this.loading = true;
            } catch (Exception e) {
                Logger.error("loadAd error", e);
                this.loading = false;
            }
        }
    }


    /**
     * Reopens the readyToLoad gate that a loaded banner closed and starts a new bid at once,
     * without the loading check that request() makes.
     */
    public void reload() {
        readyToLoad = true;
        loadAd();
    }

    /** The Activity and its banner view are gone: the next request bids and loads anew. */
    @Override
    public void destroy() {
        super.destroy();
        readyToLoad = true;
    }

    final AdListener createAdListener() {
        return new FbiddingBannerAdListener(this);
    }


    /**
     * Asks for a bid in the height-50 banner format, with the app id as both app and platform id;
     * the callback hands the answer to FbiddingBannerBidTask on the UI thread.
     */
    private void requestBid(Context context) {
        if (Logger.isEnabled()) {
            Logger.report("FbiddingBanner", "开始请求fbiddingBanner回执...", this.ad.name, "banner", this.ad.page, "fbiddingBanner placementId = " + placementId + " appId = " + appId);
        }

        FBAdBidRequest request = new FBAdBidRequest(context, appId, placementId, FBAdBidFormat.BANNER_HEIGHT_50).withPlatformId(appId);
        if (Logger.isEnabled()) {
            Logger.report("FbiddingBanner", "开始拉取fbiddingBanner回执...", this.ad.name, "banner", this.ad.page, "fbiddingBanner start getFBBid " + placementId);
        }
        request.getFBBid(new FbiddingBannerBidCallback(this));
    }


    /**
     * True only while a successful bid is held, which ends when the show task clears bidResponse.
     */
    @Override
    public boolean isReady() {
        return this.bidResponse != null && this.bidResponse.isSuccess();
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public String getNetworkName() {
        return "fbidding";
    }

    public boolean loadPending = false;
    public boolean lossNotified = false;

    @Override
    public void winBid() {
        // A repeated call for the same bid is ignored; winNotified is reset only when the bid task
        // makes a new bid current.
        if (winNotified) {
            Logger.report("FbiddingBanner", "已经竞价成功...", "fbAdBidResponse", "banner", null, "逻辑停止...返回！");
            return;
        }
        if (this.bidResponse == null) {
            Logger.report("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        this.bidResponse.notifyWin();
        winNotified = true;

        // The won bid leaves the pool, so later price comparisons in the bid task can't pick it
        // again; then the banner timeout is cancelled and the banner is built on the main thread.
        this.bidResponses.remove(this.bidResponse);
        AdManager.getInstance().cancelTimeout("banner");
        MainThread.MainHandler.post(new FbiddingBannerShowTask(this));
    }


    @Override
    public void loseBid() {
        // The loss notice is sent at most once per current bid, and after it
        // AdManager.scheduleRebid("banner") is called.
        if (lossNotified) {
            return;
        }
        if (this.bidResponse == null) {
            Logger.report("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }

        this.bidResponse.notifyLoss();
        lossNotified = true;
        AdManager.getInstance().scheduleRebid("banner");
    }


    @Override
    public boolean isWinByTimeout() {
        if (this.bidResponse == null) {
            Logger.report("FbiddingBanner", "检测请求回来的回执是null...", "fbAdBidResponse", "banner", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return false;
        } else {
            // Both times are in seconds: a bid received at 1000 and checked at 1030 gives 30, so
            // it wins by timeout if the bid succeeded; checked at 1029, it does not.
            long currentTime = System.currentTimeMillis() / 1000L;
            Logger.debug("现在比较时间 currentTime..." + currentTime);
            if (currentTime - loadTime >= 30) {
                Logger.debug("拿到当前比较时间currentTime - loadTime减去bidding拉取回执时间等于..." + (currentTime - loadTime) + "秒...其它广告平台超时所以bidding直接胜出");

            }
            return (currentTime - loadTime >= 30) && this.bidResponse.isSuccess();
        }
    }
}

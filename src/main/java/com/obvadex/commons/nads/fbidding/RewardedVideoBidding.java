/*
 * Runs the rewarded-video bidding cycle through one shared instance. setAdBase starts loadAd,
 * which drops stored bids older than 30 minutes and requests a new bid whose answer reaches
 * VideoBidTask through BidResponseCallbackImpl. VideoBidTask fills bidResponses, bidTimes and
 * bidResponse and resets the notify flags. The auction outcome arrives through winBid, which
 * notifies the win and posts ShowRewardedVideoTask to load the ad, or loseBid, which notifies the
 * loss once and asks for a rebid. isReady, isLoaded and isWinByTimeout report this state, and
 * showPage plays the loaded ad.
 */
package com.obvadex.commons.nads.fbidding;

import android.content.Context;
import android.text.TextUtils;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AbstractVideoAd;
import com.obvadex.commons.nads.adapter.BiddingAd;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.MainThread;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardedVideoBidding extends AbstractVideoAd implements BiddingAd {
    /**
     * Created on the first getInstance call; every caller then shares one bid list and one set of
     * flags.
     */
    private static RewardedVideoBidding instance = null;
    /**
     * Current best bid, set by VideoBidTask and cleared by ShowRewardedVideoTask once its payload
     * is loading; null means no bid is held.
     */
    public FBAdBidResponse bidResponse;
    /**
     * Makes winBid notify a given best bid only once; VideoBidTask resets it whenever a different
     * bid becomes best.
     */
    public boolean winNotified;
    RewardedVideoAd rewardedVideoAd = null;
    private RewardedVideoAdListener videoAdListener;
    private String placementId;
    private String appId;
    /**
     * Stored successful bids in arrival order; VideoBidTask trims the list back to two whenever it
     * reaches three.
     */
    public ArrayList<FBAdBidResponse> bidResponses = new ArrayList<>();
    /**
     * Arrival time in milliseconds, keyed by the string of the response's toString hashCode;
     * loadAd uses it to expire bids.
     */
    public HashMap<String, Long> bidTimes = new HashMap<>();
    public boolean biddingStarted = false;
    /**
     * Same role as winNotified, for loseBid.
     */
    public boolean lossNotified = false;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private RewardedVideoBidding() {

    }

    public static RewardedVideoBidding getInstance() {
        if (instance == null) {
            instance = new RewardedVideoBidding();
        }
        return instance;
    }

    @Override
    public void setAdBase(AdBase ad) {
        // A null ad is not passed to setAd, and no load starts.
        if (ad != null) {
            setAd(ad);
        }
        // A load starts only when none is in progress and the ad id is non-empty; adLoadedTime and
        // loadStartTime are reset before loadAd runs.
        if (!this.loading && ad != null && ad.adId != null && !TextUtils.isEmpty(ad.adId)) {
            this.ad.adLoadedTime = 0L;
            loadStartTime = System.currentTimeMillis();
            loading = true;
            loadAd();
        }
    }

    @Override
    public void loadAd() {
        try {
            placementId = ad.adId;
            loadCount++;
            if (videoAdListener == null) {
                videoAdListener = createAdListener();
            }
            if (!TextUtils.isEmpty(AdConfig.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig.testDeviceId);
            }
            if (AdConfig.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            // A non-PriorityAd makes this cast throw; the catch below then clears loading.
            PriorityAd priorityAd = (PriorityAd) this.ad;
            // When had_impressions has reached max_impressions, no bid is requested. Each path that
            // requests no bid clears the loading flag set by setAdBase.
            boolean isMAX = priorityAd.current_impressions.max_impressions > priorityAd.current_impressions.had_impressions ? false : true;
            // With max_impressions 3 and had_impressions 2 a bid is requested; at 3 and 3 nothing
            // is requested.
            if (!isMAX) {
                boolean checkInit = AdCacheManager.getInstance().checkInit(priorityAd.type, priorityAd.name);
                boolean checkLoad = AdCacheManager.getInstance().checkLoad(priorityAd.type, priorityAd.name, priorityAd.adId);
                if (checkInit && checkLoad) {
                    // appId is the part of the placement id before the first underscore, e.g.
                    // "123_456" gives "123"; with no underscore indexOf returns -1, substring
                    // throws, and the catch clears loading.
                    appId = placementId.substring(0, placementId.indexOf("_"));
                    // drop bid responses older than 30 minutes
                    for (int i = 0; i < bidResponses.size(); ) {
                        // The key is built the same way VideoBidTask stored it; a bid with no
                        // recorded time is kept.
                        String bidHashCode = String.valueOf(bidResponses.get(i).toString().hashCode());
                        boolean contain = bidTimes.containsKey(bidHashCode);
                        if (contain) {
                            // diff is in seconds, so 1800 means 30 minutes; a bid stored 1,900,000
                            // ms ago gives 1900 and is removed.
                            long diff = (System.currentTimeMillis() - bidTimes.get(bidHashCode)) / 1000;
                            if (diff > 1800) {
                                bidResponses.remove(i);
                                bidTimes.remove(bidHashCode);
                                // i is not advanced after a removal, because the next element has
                                // shifted into index i.
                                continue;
                            }
                        }
                        i++;
                    }
                    requestBid(AppContext.context);
                    // loading stays true until VideoBidTask sees a failed response or the ad
                    // listener reports a load or an error.
                    this.loading = true;
                } else {
                    Logger.d("FbiddingVideo 检测当前广告是否可以加载以及检测当前广告是否可以初始化...检查初始化checkInit: " + checkInit + "  检查加载checkLoad: " + checkLoad);
                    this.loading = false;
                }
            } else {
                Logger.d("FbiddingVideo isMAX " + isMAX);
                this.loading = false;
            }
        } catch (Exception e) {
            Logger.e("loadAd error", e);
            this.loading = false;
        }
    }

    /**
     * Each call makes a new listener bound to this instance; ShowRewardedVideoTask attaches one to
     * every new RewardedVideoAd.
     */
    final RewardedVideoAdListener createAdListener() {
        return new RewardedVideoListenerImpl(this);
    }

    /**
     * 请求bidding回执
     */
    private void requestBid(Context context) {
        if (Logger.isDebug()) {
            Logger.logAd("FbiddingVideo", "开始请求fbiddingVideo回执...", ad.name, "video", ad.page, "fbiddingVideo placementId = " + placementId + " appId = " + appId);
        }
        // appId serves as both the app id and the platform id of the request.
        FBAdBidRequest fbAdBidRequest = new FBAdBidRequest(context, appId, placementId, FBAdBidFormat.REWARDED_VIDEO).withPlatformId(appId);
        if (Logger.isDebug()) {
            Logger.logAd("FbiddingVideo", "开始拉取fbiddingVideo回执...", ad.name, "video", ad.page, "fbiddingVideo start getFBBid " + placementId);
        }
        // The response arrives in BidResponseCallbackImpl, which hands it to VideoBidTask.
        fbAdBidRequest.getFBBid(new BidResponseCallbackImpl(this));
    }

    @Override
    public boolean isReady() {
        // True whenever a successful bid is held, whether or not an ad is loaded; it turns false
        // once ShowRewardedVideoTask nulls bidResponse.
        return bidResponse != null && bidResponse.isSuccess();
    }

    @Override
    public boolean isLoaded() {
        // Needs the SDK ad to be loaded and not invalidated, plus our loaded flag. showPage clears
        // that flag so a shown ad is not reported ready again.
        boolean isLoaded = rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
        return isLoaded && loaded;
    }

    @Override
    public String getNetworkName() {
        return "fbidding";
    }

    @Override
    public void showPage(String whichPage) {
        try {
            this.loaded = false;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.show();
                // The page is recorded only when an ad exists and show() returned without
                // throwing.
                ad.page = whichPage;
            }
        } catch (Exception e) {
            Logger.e("show error", e);
        }
    }

    @Override
    public void winBid() {
        // Already notified: nothing happens. No bid: the call only logs. Otherwise the win is sent
        // once, the bid leaves the list, the video timeout is cancelled and the load is posted.
        if (winNotified) {
            Logger.logAd("FbiddingVideo", "已经竞价成功...", "fbAdBidResponse", "video", null, "逻辑停止...返回！");
        } else if (bidResponse == null) {
            Logger.logAd("FbiddingVideo", "检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            bidResponse.notifyWin();
            winNotified = true;
            // Once out of the list, this bid cannot be picked again by later VideoBidTask
            // comparisons.
            bidResponses.remove(bidResponse);
            AdManager.getInstance().cancelTimeout("video");
            // The load runs later; bidResponse stays set until ShowRewardedVideoTask reads its
            // payload.
            MainThread.MainHandler.post(new ShowRewardedVideoTask(this));
        }
    }

    @Override
    public void loseBid() {
        // A missing bid only logs and leaves lossNotified false, so a later call can still send
        // the notice.
        if (!lossNotified) {
            if (bidResponse == null) {
                Logger.logAd("FbiddingVideo", "检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            } else {
                bidResponse.notifyLoss();
                lossNotified = true;
                AdManager.getInstance().scheduleRebid("video");
            }

        }
    }

    /**
     * @return 拉取回执已满30秒且回执成功时为true
     */
    @Override
    public boolean isWinByTimeout() {
        boolean isWin;
        if (bidResponse == null) {
            Logger.logAd("FbiddingVideo", "检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            isWin = false;
        } else {
            long currentTime = System.currentTimeMillis() / 1000;
            Logger.d("现在比较时间 currentTime..." + currentTime);
            // loadTime is the second VideoBidTask last stored a successful bid; with loadTime
            // 1000, a time of 1031 gives 31 and wins if the bid succeeded, while 1029 does not.
            long elapsed = currentTime - loadTime;
            if (elapsed >= 30) {
                Logger.d("拿到当前比较时间currentTime - loadTime减去bidding拉取回执时间等于..." + elapsed + "秒...其它广告平台超时所以bidding直接胜出");
            }
            isWin = elapsed >= 30 && bidResponse.isSuccess();
        }
        return isWin;
    }
}

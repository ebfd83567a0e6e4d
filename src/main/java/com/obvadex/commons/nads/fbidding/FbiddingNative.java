/*
 * Runs header bidding for one shared native ad slot. loadAd checks the impression cap and cache
 * permissions, drops held bids older than 1800 seconds and sends a bid request whose response
 * arrives through FbiddingNativeBidCallback. winBid and loseBid each notify the current
 * bidResponse at most once until their flag is reset. Winning also removes the bid from the pool,
 * cancels the native timeout and posts NativeLoadTask, and isWinByTimeout reports a win once 30
 * seconds have passed. bindView inflates the NativeAd into adContainer and clears the loading and
 * loaded flags.
 */
package com.obvadex.commons.nads.fbidding;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.commons.R;
import com.obvadex.commons.log.Logger;
import com.obvadex.commons.ads.common.AdConfig;
import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;
import com.obvadex.commons.nads.adapter.BiddingAd;
import com.obvadex.commons.nads.cache.AdCacheManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.obvadex.commons.plugin.AppContext;
import com.obvadex.commons.plugin.MainThread;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FbiddingNative extends AdLoaderBase implements BiddingAd {
    /**
     * Held by getInstance, so every caller shares one bid pool and one NativeAd.
     */
    private static FbiddingNative instance = null;
    /**
     * The current best bid; winBid, loseBid, isReady and isWinByTimeout all act on it.
     */
    public FBAdBidResponse bidResponse;
    /**
     * Set by winBid so a second call does nothing until it is cleared; lossNotified does the same
     * for loseBid.
     */
    public boolean winNotified;
    /**
     * Bids held for comparison with later responses; winBid removes the winner and loadAd removes
     * expired ones.
     */
    public ArrayList<FBAdBidResponse> bidResponses = new ArrayList<>();
    /**
     * Fetch time in milliseconds keyed by the hash of a bid's toString text; a bid with no entry
     * here never expires in loadAd.
     */
    public HashMap<String, Long> bidTimes = new HashMap();
    public boolean unused = false;
    NativeAd nativeAd;
    public boolean lossNotified = false;
    private String placementId;
    private String appId;
    AdChoicesView adChoicesView;

    private FbiddingNative() {
    }

    /**
     * Creates the shared instance on the first call; the private constructor leaves this as the
     * only way to obtain one.
     */
    public static FbiddingNative getInstance() {
        if (null == instance) {
            instance = new FbiddingNative();
        }
        return instance;
    }

    @Override
    public void setAdBase(AdBase adBase) {
        if (adBase != null) {
            this.adBase = adBase;
        }
        super.setAdBase(adBase);
    }

    @Override
    public void loadAd() {
        try {
            placementId = adBase.adId;
            boolean isMax = false;
            // Counted on every call, even when the cap or cache checks below stop the load or an
            // exception is thrown later.
            loadCount++;
            if (!TextUtils.isEmpty(AdConfig.testDeviceId))
                AdSettings.addTestDevice(AdConfig.testDeviceId);

            if (AdConfig.childDirected)
                AdSettings.setIsChildDirected(true);

            // adBase must be a PriorityAd; any other type throws ClassCastException, which the
            // catch below logs, so no bid is requested.
            final PriorityAd priorityAd = (PriorityAd) adBase;
            // The cap is reached once had_impressions is at least max_impressions, e.g. 5 shown of
            // a maximum of 5.
            isMax = (priorityAd.current_impressions.max_impressions) <= priorityAd.current_impressions.had_impressions;

            if (!isMax) {
                boolean checkInit = true;
                boolean checkLoad = true;
                checkInit = AdCacheManager.getInstance().canInit(priorityAd.type, priorityAd.name);
                checkLoad = AdCacheManager.getInstance().canLoad(priorityAd.type, priorityAd.name, priorityAd.adId);
                if (checkInit && checkLoad) {
                    // The app id is the part of the placement id before the first underscore, e.g.
                    // 123_456 gives 123; with no underscore, substring throws and the catch logs
                    // it, so no bid is requested.
                    appId = placementId.substring(0, placementId.indexOf("_"));
                    // Drop held bids fetched more than 1800 seconds ago
                    for (int i = 0; i < bidResponses.size(); ) {
                        final FBAdBidResponse bid = bidResponses.get(i);
                        long exp = 1800;
                        final String key = String.valueOf(bid.toString().hashCode());
                        // Integer division means at least 1801 whole seconds must pass, e.g.
                        // 1800.9 seconds rounds down to 1800 and the bid is kept. i only advances
                        // when nothing was removed, because a removal shifts the next bid into
                        // slot i.
                        if (bidTimes.containsKey(key) && ((System.currentTimeMillis() - bidTimes.get(key)) / 1000) > exp) {
                            bidResponses.remove(i);
                            bidTimes.remove(key);
                        } else {
                            i++;
                        }
                    }
                    requestBid(AppContext.context);
                    // Set after the request is sent; the response comes back later through
                    // FbiddingNativeBidCallback.
                    loading = true;
                } else {
                    Logger.debug("FbiddingNative 检测当前广告是否可以加载以及检测当前广告是否可以初始化...检查初始化checkInit: " + checkInit + "  检查加载checkLoad: " + checkLoad);
                }
            } else {
                Logger.debug("FbiddingNative isMAX " + isMax);
            }
        } catch (Exception ex) {
            Logger.error("loadAd error", ex);
        }
    }

    @Override
    public void bindView(String page) {
        try {
            if (adBase != null)
                adBase.page = page;
            if (nativeAd != null) {
                LayoutInflater inflater = (LayoutInflater) AppContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    ViewGroup adNativeView = (ViewGroup) inflater.inflate(R.layout.easygame_native_mediaview, null);
                    RelativeLayout.LayoutParams adContentLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
                    adContentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adNativeView.setLayoutParams(adContentLayoutParams);

                    // Created once for each loaded ad and reused for its later binds.
                    if (adChoicesView == null) {
                        try {
                            adChoicesView = new AdChoicesView(AppContext.context, nativeAd, true);
                        } catch (Exception ex) {
                            adListener.onError(adBase, "add adChoicesView error!", ex);
                        }
                    }
                    View adLayout = adNativeView.findViewById(R.id.easygame_adLayout);
                    LinearLayout adTagLayout = (LinearLayout) adNativeView.findViewById(R.id.easygame_adTagLayout);
                    AdIconView nativeAdIcon = (AdIconView) adNativeView.findViewById(R.id.easygame_nativeAdIcon);
                    TextView nativeAdTitle = (TextView) adNativeView.findViewById(R.id.easygame_nativeAdTitle);
                    TextView nativeAdDesc = (TextView) adNativeView.findViewById(R.id.easygame_nativeAdDesc);
                    MediaView nativeAdMedia = (MediaView) adNativeView.findViewById(R.id.easygame_nativeAdMedia);
                    TextView nativeAdCallToAction = (TextView) adNativeView.findViewById(R.id.easygame_nativeAdCallToAction);
                    final String callBtn = nativeAd.getAdCallToAction();
                    final String titleName = nativeAd.getAdvertiserName();
                    final String description = nativeAd.getAdBodyText();
                    nativeAdCallToAction.setText(callBtn);
                    nativeAdTitle.setText(titleName);
                    nativeAdDesc.setText(description);

                    TextView tvAdTag = new TextView(AppContext.context);
                    tvAdTag.setTextSize(12);
                    tvAdTag.setTextColor(Color.GRAY);
                    tvAdTag.setText(R.string.easygame_adTag);
                    // The tag label consumes every touch, so touches on it are handled there and
                    // go no further.
                    tvAdTag.setOnTouchListener(new FbiddingNativeTouchBlocker(this));
                    adTagLayout.addView(tvAdTag);

                    if (adChoicesView != null) {
                        // A view can have only one parent, and the cached AdChoicesView may still
                        // sit in a layout from an earlier bind, so it is detached first.
                        if (adChoicesView.getParent() != null) {
                            ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
                        }
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        adChoicesView.measure(widthSpec, heightSpec);
                        // Measured with no size limits, then given a width equal to its measured
                        // height and a wrap-content height, aligned to the bottom.
                        RelativeLayout.LayoutParams adChoicesLayoutParams = new RelativeLayout.LayoutParams(adChoicesView.getMeasuredHeight(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                        adChoicesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adTagLayout.addView(adChoicesView, adChoicesLayoutParams);
                    }

                    // Only adLayout is registered as clickable, and registration happens only when
                    // adContainer exists; without a container, the inflated view is neither shown
                    // nor registered.
                    List<View> clickableViews = new ArrayList<>(1);
                    clickableViews.add(adLayout);
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(adNativeView);
                        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
                    }
                    if (adContainer != null) {
                        adContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Both flags are cleared whenever binding reaches this point, even when
                    // adContainer was null, so isLoaded then reports false.
                    this.loading = false;
                    this.loaded = false;
                }
            }
        } catch (Exception ex) {
            Logger.error("bindView error", ex);
        }
    }

    private void requestBid(Context context) {
        if (Logger.isEnabled())
            Logger.log("FbiddingNative", "开始请求fbiddingNative回执...", adBase.name, "native", adBase.page, "fbiddingNative placementId = " + this.placementId + " appId = " + this.appId);
        // The app id derived in loadAd serves as both the app id and the platform id of this
        // native-format request.
        final FBAdBidRequest bidRequest = new FBAdBidRequest(context, this.appId, this.placementId, FBAdBidFormat.NATIVE).withPlatformId(this.appId);

        if (Logger.isEnabled())
            Logger.log("FbiddingNative", "开始拉取fbiddingNative回执...", adBase.name, "native", adBase.page, "fbiddingNative start getFBBid " + this.placementId);
        bidRequest.getFBBid(new FbiddingNativeBidCallback(this));
    }

    @Override
    public boolean isReady() {
        // Ready means a successful bid is held, not that the NativeAd has loaded; isLoaded reports
        // that.
        return bidResponse != null && bidResponse.isSuccess();
    }

    final NativeAdListener createAdListener() {
        return new NativeAdListenerImpl(this);
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public String getNetworkName() {
        return ("fbidding");
    }

    @Override
    public View getAdView() {
        return this.adContainer;
    }

    @Override
    public void winBid() {
        if (winNotified) {
            Logger.log("FbiddingNative", "已经竞价成功...", "fbAdBidResponse", "native", null, "逻辑停止...返回！");
            return;
        }
        if (bidResponse == null) {
            Logger.log("FbiddingNative", "检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        bidResponse.notifyWin();
        winNotified = true;
        bidResponses.remove(bidResponse);
        AdManager.getInstance().cancelTimeout("native");
        MainThread.MainHandler.post(new NativeLoadTask(this));
    }

    @Override
    public void loseBid() {
        if (lossNotified)
            return;

        if (bidResponse == null) {
            Logger.log("FbiddingNative", "检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
            return;
        }
        bidResponse.notifyLoss();
        lossNotified = true;
        AdManager.getInstance().scheduleRebid("native");
    }

    @Override
    public boolean isWinByTimeout() {
        boolean isWin = false;
        if (bidResponse == null) {
            Logger.log("FbiddingNative", "检测请求回来的回执是null...", "fbAdBidResponse", "native", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            long currentTime = System.currentTimeMillis() / 1000;
            Logger.debug("现在比较时间 currentTime..." + currentTime);
            long elapsed = currentTime - loadTime;
            if (elapsed >= 30) {
                Logger.debug("拿到当前比较时间currentTime - loadTime减去bidding拉取回执时间等于..." + elapsed + "秒...其它广告平台超时所以bidding直接胜出");
            }
            isWin = (elapsed >= 30) && (bidResponse.isSuccess());
        }
        return isWin;
    }
}

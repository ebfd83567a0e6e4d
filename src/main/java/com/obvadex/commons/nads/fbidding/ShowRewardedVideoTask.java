/*
 * Loads the won bid into a new RewardedVideoAd after winBid posts this task. It creates the ad
 * from the bid's placement id, attaches a fresh listener, reports the load start and loads from
 * the payload. It then drops the bid from the list and nulls bidResponse, so isReady turns false
 * and the bid cannot be loaded again; a null bid only logs.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.plugin.AppContext;
import com.facebook.ads.RewardedVideoAd;

class ShowRewardedVideoTask implements Runnable {
    private final RewardedVideoBidding owner;

    ShowRewardedVideoTask(RewardedVideoBidding owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.bidResponse == null) {
            Logger.logAd("FbiddingVideo", "检测请求回来的回执是null...", "fbAdBidResponse", "video", null, "fbAdBidResponse is null -> 逻辑停止...返回！");
        } else {
            owner.rewardedVideoAd = new RewardedVideoAd(AppContext.context, owner.bidResponse.getPlacementId());
            owner.rewardedVideoAd.setAdListener(owner.createAdListener());
            owner.callback.onAdStartLoad(owner.ad);
            owner.rewardedVideoAd.loadAdFromBid(owner.bidResponse.getPayload());//load
            owner.bidResponses.remove(owner.bidResponse);
            owner.bidResponse = null;
        }
    }
}

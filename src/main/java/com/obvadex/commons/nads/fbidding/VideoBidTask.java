/*
 * Settles one rewarded-video bid response, updating the shared RewardedVideoBidding through
 * callback.owner. A success stamps loadTime in seconds and bidTimes in milliseconds, adds the
 * response, picks the best price, and trims the list when it reaches three. If the best changed,
 * the task resets both notify flags, sets the ad score and schedules a timeout. Every success ends
 * with sendBidResponse("video"), and a failure only clears loading.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.facebook.bidding.FBAdBidResponse;

/**
 * Handles one video bid response. At most the best few are kept, the highest price becomes
 * callback.owner.bidResponse, and an outbid newer response is sent a loss and dropped.
 */
class VideoBidTask implements Runnable {
    private FBAdBidResponse fbAdBidResponse;
    private BidResponseCallbackImpl callback;

    VideoBidTask(BidResponseCallbackImpl callback, FBAdBidResponse fbAdBidResponse) {
        this.callback = callback;
        this.fbAdBidResponse = fbAdBidResponse;
    }

    @Override
    public void run() {
        if (fbAdBidResponse.isSuccess()) {
            //记录成功拉取回执的时间
            callback.owner.loadTime = System.currentTimeMillis() / 1000;
            Logger.d("fbiddingVideo bidding成功拉取回执时间... " + callback.owner.loadTime);
            // loadAd rebuilds this key to expire bids after 30 minutes; two responses whose
            // toString hashes match share one entry.
            callback.owner.bidTimes.put(String.valueOf(fbAdBidResponse.toString().hashCode()), System.currentTimeMillis());
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingVideo", "fbiddingVideo回执拉取成功!", callback.owner.ad.name, "video", callback.owner.ad.page, "fbiddingVideo fbAdBidResponse: " + fbAdBidResponse.isSuccess());
            }
            // Adding before the comparison means the walk below also meets the new response, which
            // never beats itself under the strict "<".
            callback.owner.bidResponses.add(fbAdBidResponse);
            //获取竞拍价格
            FBAdBidResponse bestBid = fbAdBidResponse; //默认取当前bid
            boolean newBidIsBest = true;
            Logger.logAd("FbiddingVideo", "开始bidding内部竞价...", callback.owner.ad.name, "video", callback.owner.ad.page, "fbiddingVideo  bidding");
            Logger.logAd("FbiddingVideo", "获取当前最新的回执价格...", callback.owner.ad.name, "video", null, "最新内竞价格为: " + bestBid.getPrice() + " 已添加到集合中...");
            if (callback.owner.bidResponses.size() == 2) {
                Logger.logAd("FbiddingVideo", "内竞...", callback.owner.ad.name, "video", callback.owner.ad.page, "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss");
            }
            // Strict "<" means ties keep the earlier holder. With prices 3.0, 1.2 and new 2.0, the
            // pick is 3.0 and newBidIsBest turns false.
            for (FBAdBidResponse response : callback.owner.bidResponses) {
                if (bestBid.getPrice() < response.getPrice()) {
                    newBidIsBest = false;
                    bestBid = response;
                    Logger.logAd("FbiddingVideo", "获取当前最新的回执价格...", callback.owner.ad.name, "video", callback.owner.ad.page, "获取的新回执价格低于集合里最高价格，内竞失败！ ");
                }
            }
            // Before each add the list holds at most two, since this step trims three back to two
            // and other code only removes, so three is the only size that needs trimming.
            if (callback.owner.bidResponses.size() == 3) {
                //如果集合大小为3就移除集合最低价
                FBAdBidResponse lowBidResponse = null;
                for (FBAdBidResponse response : callback.owner.bidResponses) {
                    Logger.logAd("FbiddingVideo", "bidding集合里的价格为...", callback.owner.ad.name, "video", callback.owner.ad.page, "Price: " + response.getPrice() + " ");
                    // Ties keep the earlier entry because of ">"; prices 1.0, 2.5 and 1.8 remove
                    // 1.0. If the new bid is the lowest it leaves here, and the block below still
                    // sends it a loss.
                    lowBidResponse = lowBidResponse == null ? response : lowBidResponse.getPrice() > response.getPrice() ? response : lowBidResponse;
                }
                Logger.logAd("FbiddingVideo", "bidding内竞价...", callback.owner.ad.name, "video", callback.owner.ad.page, "移除最低价: " + lowBidResponse.getPrice());
                callback.owner.bidResponses.remove(lowBidResponse);
            }
            // Only the new response gets notifyLoss; an older response trimmed above leaves
            // without a notice.
            if (!newBidIsBest) {
                fbAdBidResponse.notifyLoss();
                callback.owner.bidResponses.remove(fbAdBidResponse);
                Logger.logAd("FbiddingVideo", "获取当前最新的回执价格...", callback.owner.ad.name, "video", null, " 内竞失败，发送loss.... ");
            }
            // This compares references: a best bid that stays best keeps its flags and timeout, so
            // winBid and loseBid do not notify it twice.
            if (bestBid != callback.owner.bidResponse) {
                callback.owner.bidResponse = bestBid;
                callback.owner.winNotified = false;
                callback.owner.lossNotified = false;
                String type = callback.owner.ad.type;
                // The bid price becomes the PriorityAd score; a 2.5 bid sets score 2.5.
                if (callback.owner.ad != null && callback.owner.ad instanceof PriorityAd) {
                    ((PriorityAd) callback.owner.ad).score = callback.owner.bidResponse.getPrice();
                }
                AdManager.getInstance().scheduleTimeout(type);
            }
            // Sent after every success, even when the best bid did not change.
            AdManager.getInstance().sendBidResponse("video");
        } else {
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingVideo", "bidVideo", callback.owner.ad.name, "video", callback.owner.ad.page, "fbidding isSuccess ErrorMessage:" + fbAdBidResponse.getErrorMessage() + " HttpStatusCode:" + fbAdBidResponse.getHttpStatusCode());
            }
            // bidResponse and the list keep earlier bids, so isReady may still be true after a
            // failure.
            callback.owner.loading = false;
        }
    }
}

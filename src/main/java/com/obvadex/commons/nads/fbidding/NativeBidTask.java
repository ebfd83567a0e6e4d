package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.facebook.bidding.FBAdBidResponse;

/**
 * Handles one native bid response. The list keeps at most the best few responses, and the highest
 * price becomes callback.owner.bidResponse. A newer response that is outbid gets a loss notice and
 * leaves the list.
 */
class NativeBidTask implements Runnable {
    private FBAdBidResponse fbAdBidResponse;
    private FbiddingNativeBidCallback callback;

    NativeBidTask(FbiddingNativeBidCallback callback, FBAdBidResponse fbAdBidResponse) {
        this.callback = callback;
        this.fbAdBidResponse = fbAdBidResponse;
    }

    @Override
    public void run() {
        if (fbAdBidResponse.isSuccess()) {
            //记录成功拉取回执的时间
            callback.owner.loadTime = System.currentTimeMillis() / 1000;
            Logger.d("fbiddingNative bidding成功拉取回执时间... " + callback.owner.loadTime);
            // The key is the hash of toString(), so two responses with equal strings share one
            // timestamp entry.
            callback.owner.bidTimes.put(String.valueOf(fbAdBidResponse.toString().hashCode()), System.currentTimeMillis());
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingNative", "fbiddingNative回执拉取成功!", callback.owner.ad.name, "native", callback.owner.ad.page, "fbiddingNative fbAdBidResponse: " + fbAdBidResponse.isSuccess());
            }
            callback.owner.bidResponses.add(fbAdBidResponse);
            //获取竞拍价格
            FBAdBidResponse bestBid = fbAdBidResponse; //默认取当前bid
            Logger.logAd("FbiddingNative", "获取当前最新的回执价格...", callback.owner.ad.name, "native", null, "最新价格为: " + bestBid.getPrice() + " 已添加到集合中...");
            boolean newBidIsBest = true;
            Logger.logAd("FbiddingNative", "开始bidding内部竞价...", callback.owner.ad.name, "native", callback.owner.ad.page, "fbiddingNative  bidding");
            if (callback.owner.bidResponses.size() == 2) {
                Logger.logAd("FbiddingNative", "内竞...", callback.owner.ad.name, "native", callback.owner.ad.page, "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss");
            }
            // The walk starts from the new response and ends holding the highest price. Because of
            // the strict "<", equal prices keep the earlier holder. With list prices 1.0, 2.5 and
            // new 1.8, the pick is 2.5 and newBidIsBest becomes false.
            for (FBAdBidResponse response : callback.owner.bidResponses) {
                if (bestBid.getPrice() < response.getPrice()) {
                    newBidIsBest = false;
                    bestBid = response;
                    Logger.logAd("FbiddingNative", "获取当前最新的回执价格...", callback.owner.ad.name, "native", callback.owner.ad.page, "获取的新回执价格低于集合里最高价格，内竞失败！ ");
                }
            }
            // Trimming comes after the max search, so the winner is chosen from all three. If the
            // new response is the lowest, it is removed here and also gets notifyLoss below.
            if (callback.owner.bidResponses.size() == 3) {
                //如果集合大小为3就移除集合最低价
                FBAdBidResponse lowBidResponse = null;
                for (FBAdBidResponse response : callback.owner.bidResponses) {
                    Logger.logAd("FbiddingNative", "bidding集合里的价格为...", callback.owner.ad.name, "native", callback.owner.ad.page, "Price: " + response.getPrice() + " ");
                    lowBidResponse = lowBidResponse == null ? response : lowBidResponse.getPrice() > response.getPrice() ? response : lowBidResponse;
                }
                Logger.logAd("FbiddingNative", "bidding内竞价...", callback.owner.ad.name, "native", callback.owner.ad.page, "移除最低价: " + lowBidResponse.getPrice());
                callback.owner.bidResponses.remove(lowBidResponse);
            }
            // Only the new response is notified; it then leaves the list, so it is never picked
            // later. An older response that loses its place is not notified here.
            if (!newBidIsBest) {
                fbAdBidResponse.notifyLoss();
                callback.owner.bidResponses.remove(fbAdBidResponse);
                Logger.logAd("FbiddingNative", "获取当前最新的回执价格...", callback.owner.ad.name, "native", null, " 内竞失败，发送loss.... ");
            }
            // This is a reference comparison. A new holder resets both flags so winBid and loseBid
            // can each fire once for it, copies its price into score and restarts the timeout.
            if (bestBid != callback.owner.bidResponse) {
                callback.owner.bidResponse = bestBid;
                callback.owner.winNotified = false;
                callback.owner.lossNotified = false;
                String type = callback.owner.ad.type;
                if (callback.owner.ad != null && callback.owner.ad instanceof PriorityAd) {
                    ((PriorityAd) callback.owner.ad).score = callback.owner.bidResponse.getPrice();
                }
                AdManager.getInstance().scheduleTimeout(type);
            }
            // Sent after every successful response, even when the holder did not change.
            AdManager.getInstance().sendBidResponse("native");
        } else {
            if (Logger.isDebug()) {
                Logger.logAd("FbiddingNative", "bidNative", callback.owner.ad.name, "native", callback.owner.ad.page, "fbidding isSuccess ErrorMessage:" + fbAdBidResponse.getErrorMessage() + " HttpStatusCode:" + fbAdBidResponse.getHttpStatusCode());
            }
            // A failed response leaves the list and the held winner as they are; only loading is
            // cleared.
            callback.owner.loading = false;
        }
    }
}

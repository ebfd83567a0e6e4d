/*
 * Handles one interstitial bid response on the UI thread. A failed response only clears the
 * owner's loading flag. A successful one is timestamped, added to the owner's pool and compared
 * against every held bid. The pool is trimmed back to two when it reaches three, and the new bid
 * gets a loss notice if a held bid outprices it. The highest bid becomes the owner's bidResponse,
 * and a change resets the win and loss flags and schedules a timeout. Every success ends by
 * calling AdManager's sendBidResponse.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.facebook.bidding.FBAdBidResponse;

class FbiddingInterstitialBidTask implements Runnable {
    final FbiddingInterstitialBidCallback callback;
    final FBAdBidResponse response;

    FbiddingInterstitialBidTask(final FbiddingInterstitialBidCallback callback, final FBAdBidResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.isSuccess()) {
            // Whole seconds since the epoch, unlike the millisecond value stored in bidTimes on
            // the next line.
            callback.owner.loadTime = System.currentTimeMillis() / 1000;
            Logger.debug("fbiddingInterstitial bidding成功拉取回执时间... " + callback.owner.loadTime);
            // Records the fetch time in milliseconds under the hash of the response's toString
            // text, the same key FbiddingNative.loadAd builds when it expires bids older than 1800
            // seconds; two responses with equal hashes share one entry.
            callback.owner.bidTimes.put(String.valueOf(this.response.toString().hashCode()), System.currentTimeMillis());

            if (Logger.isEnabled())
                Logger.log("FbiddingInterstitial", "fbiddingInterstitial新回执拉取成功!", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "fbiddingInterstitial fbAdBidResponse: " + this.response.isSuccess() + " 新的回执价格为: " + this.response.getPrice());

            // Added before the scan below, so the new bid is counted in the size checks and is
            // compared with itself, which never counts as being beaten.
            callback.owner.bidResponses.add(this.response);
            FBAdBidResponse bestBid = this.response;

            Logger.log("FbiddingInterstitial", "获取当前最新的回执价格...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "最新内竞价格为: " + bestBid.getPrice() + " 已添加到集合中...");

            Logger.log("FbiddingInterstitial", "开始bidding内部竞价...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "fbiddingInterstitial  bidding");
            // At two held bids nothing is removed; only the size-three branch below trims the
            // pool.
            if (callback.owner.bidResponses.size() == 2) {
                Logger.log("FbiddingInterstitial", "内竞...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss...");
                for (final FBAdBidResponse res : callback.owner.bidResponses)
                    Logger.log("FbiddingInterstitial", "内竞...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "集合的Price为: " + res.getPrice());
            }
            // Example: pool prices 2.0 and 1.5, new bid 1.8. 2.0 beats it, so bestBid becomes 2.0,
            // 1.5 is removed, 1.8 gets a loss and leaves too, and the pool keeps 2.0.
            boolean newBidIsBest = true;
            // Keep the highest-priced bid; the new bid loses if any held bid beats it
            for (final FBAdBidResponse bid : callback.owner.bidResponses) {
                // Only a strictly lower price loses, so a new bid equal to the best held one stays
                // bestBid.
                if (bestBid.getPrice() < bid.getPrice()) {
                    Logger.log("FbiddingInterstitial", "获取当前最新的回执价格...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "获取的新回执价格低于集合里最高价格，内竞失败！  新回执价格: " + bestBid.getPrice() + " 集合最高价格 : " + bid.getPrice());
                    newBidIsBest = false;
                    bestBid = bid;
                }
            }
            // With three bids held, drop the lowest-priced one
            if (callback.owner.bidResponses.size() == 3) {
                // Only a strictly lower price replaces minRes, so among equal lowest prices the
                // earliest held one is removed. If the new bid is itself the lowest, it leaves
                // here and the later remove finds nothing, but its loss is still sent because a
                // held bid beat it.
                FBAdBidResponse minRes = null;
                for (final FBAdBidResponse res : callback.owner.bidResponses) {
                    Logger.log("FbiddingInterstitial", "bidding集合里的价格为...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "Price: " + res.getPrice() + " ");
                    if (minRes == null)
                        minRes = res;
                    else if (minRes.getPrice() > res.getPrice())
                        minRes = res;
                }
                Logger.log("FbiddingInterstitial", "bidding内竞价...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "移除最低价: " + minRes.getPrice());
                callback.owner.bidResponses.remove(minRes);
            }
            // The loss goes to the incoming response, and only when a held bid outpriced it; the
            // response then leaves the pool.
            if (!newBidIsBest) {
                this.response.notifyLoss();
                callback.owner.bidResponses.remove(this.response);
                Logger.log("FbiddingInterstitial", "bidding内竞价...", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "内竞失败，发送loss....");
            }

            // Compared by identity, so a response already held as the best causes no reset; after
            // FbiddingInterstitialLoadTask sets bidResponse to null, any successful best counts as
            // new.
            if (bestBid != callback.owner.bidResponse) {
                callback.owner.bidResponse = bestBid;
                // Cleared so the win and loss notices, which are guarded by these flags as in
                // FbiddingNative, can be sent for the newly chosen response.
                callback.owner.winNotified = false;
                callback.owner.lossNotified = false;
                final String type = callback.owner.adBase.type;
                // The ad's score is set to the new best price, e.g. 2.0 after the pool example
                // above.
                if (callback.owner.adBase != null && callback.owner.adBase instanceof PriorityAd)
                    ((PriorityAd) callback.owner.adBase).score = callback.owner.bidResponse.getPrice();
                AdManager.getInstance().scheduleTimeout(type);
            }
            // Reached on every successful response, including one that lost to a held bid.
            AdManager.getInstance().sendBidResponse("interstitial");

        } else {
            if (Logger.isEnabled())
                Logger.log("FbiddingInterstitial", "bidInterstitial", callback.owner.adBase.name, "interstitial", callback.owner.adBase.page, "fbidding isSuccess ErrorMessage:" + this.response.getErrorMessage() + " HttpStatusCode:" + this.response.getHttpStatusCode());
            // Only the loading flag changes; the pool and the current best bid stay as they were,
            // so an earlier bid remains usable.
            callback.owner.loading = false;
        }
    }
}

/*
 * Processes one bid answer for BannerAdManager. A successful answer is timestamped, pooled and
 * priced against the pool. The best bid becomes the manager's current bid with its win and loss
 * flags reset, its price is copied to the ad's score, a timeout is scheduled, and AdManager is
 * told that a banner bid has arrived. A failed answer only clears loading.
 */
package com.obvadex.commons.nads.fbidding;

import com.obvadex.commons.log.Logger;
import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.model.PriorityAd;
import com.facebook.bidding.FBAdBidResponse;

/**
 * Handles one bid response on the UI thread. A success joins the pool, its price is compared with
 * the pooled bids, the pool is cut back from three to two, and the highest bid becomes current. An
 * outbid new bid is sent a loss and leaves the pool.
 */
class FbiddingBannerBidTask implements Runnable {
    final FbiddingBannerBidCallback callback;
    final FBAdBidResponse response;

    FbiddingBannerBidTask(FbiddingBannerBidCallback callback, FBAdBidResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response.isSuccess()) {
            // loadTime is kept in seconds for isWinByTimeout(), while bidTimes stores milliseconds
            // for the 30-minute expiry in loadAd().
            this.callback.banner.loadTime = System.currentTimeMillis() / 1000L;

            Logger.debug("fbiddingBanner bidding成功拉取回执时间... " + this.callback.banner.loadTime);
            // The key is the decimal hashCode of toString(), the same key that loadAd() uses to
            // expire this bid after 30 minutes.
            this.callback.banner.bidTimes.put(String.valueOf(this.response.toString().hashCode()),System.currentTimeMillis());
            if (Logger.isEnabled()) {
                Logger.report("FbiddingBanner", "fbiddingBanner回执拉取成功!", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "fbiddingBanner fbAdBidResponse: " + this.response.isSuccess());
            }

            this.callback.banner.bidResponses.add(this.response);

            FBAdBidResponse maxAdBidResponse = this.response;
            Logger.report("FbiddingBanner", "获取当前最新的回执价格...", this.callback.banner.ad.name, "banner", null, "最新内竞价格为: " + maxAdBidResponse.getPrice() + " 已添加到集合中...");
            Logger.report("FbiddingBanner", "开始bidding内部竞价...", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "fbiddingBanner  bidding");
            if (this.callback.banner.bidResponses.size() == 2) {
                Logger.report("FbiddingBanner", "内竞...", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss");
                
            }
            boolean newBidIsBest = true;
            // The pool includes the new bid itself, and only a strictly higher price takes over,
            // so a tie keeps the new bid as best. For example, a new bid of 1.2 against a pool of
            // 1.5 and 1.2 leaves 1.5 as max and sets newBidIsBest to false.
            for (FBAdBidResponse bidResponse : this.callback.banner.bidResponses) {
                if (maxAdBidResponse.getPrice() < bidResponse.getPrice()) {
                    Logger.report("FbiddingBanner", "获取当前最新的回执价格...", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "获取的新回执价格低于集合里最高价格，内竞失败！ ");
                    maxAdBidResponse = bidResponse;
                    newBidIsBest = false;
                }

            }

            // 集合大小为3时移除最低价
            if (this.callback.banner.bidResponses.size() == 3) {
                // Once the pool reaches three, the lowest price is dropped: with 1.5, 1.2 and 0.8,
                // the 0.8 bid goes. If the new bid is the lowest, it is removed here, and the
                // removal further down does nothing.
                FBAdBidResponse minAdBidResponse = null;
                for (FBAdBidResponse bidResponse : this.callback.banner.bidResponses) {
                    Logger.report("FbiddingBanner", "bidding集合里的价格为...", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "Price: " + bidResponse.getPrice() + " ");
                    // The first element seeds the minimum; the pool is never empty here because
                    // the new bid was just added.
                    if (minAdBidResponse == null) {
                        minAdBidResponse = bidResponse;
                    }

                    minAdBidResponse = minAdBidResponse.getPrice() > bidResponse.getPrice() ? bidResponse : minAdBidResponse;
                }
                Logger.report("FbiddingBanner", "bidding内竞价...", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "移除最低价: " + minAdBidResponse.getPrice());
                this.callback.banner.bidResponses.remove(minAdBidResponse);
            }
            
            // 移除后再loss
            if (!newBidIsBest) {
                // 新的价格低于集合里最高价格，内竞失败！
                this.response.notifyLoss();
                // An outbid new bid is taken out of the pool right after its loss notice, so it
                // never becomes current.
                this.callback.banner.bidResponses.remove(this.response);
                Logger.report("FbiddingBanner", "获取当前最新的回执价格...", this.callback.banner.ad.name, "banner", null, " 内竞失败，发送loss.... ");

            }

            // This is a reference comparison: only a different response object resets winNotified
            // and lossNotified, so each new current bid can be won or lost once.
            if (maxAdBidResponse != this.callback.banner.bidResponse) {
                this.callback.banner.bidResponse = maxAdBidResponse;
                this.callback.banner.winNotified = false;
                this.callback.banner.lossNotified = false;
                String type = this.callback.banner.ad.type;
                if (this.callback.banner.ad != null && this.callback.banner.ad instanceof PriorityAd) {
                    ((PriorityAd) this.callback.banner.ad).score = this.callback.banner.bidResponse.getPrice();
                }
                // The timeout uses the ad's own type, while the sendBidResponse call below passes
                // the literal "banner".
                AdManager.getInstance().scheduleTimeout(type);
            }

            // Called for every successful bid, even when the current bid did not change.
            AdManager.getInstance().sendBidResponse("banner");
        } else {
            if (Logger.isEnabled()) {
                Logger.report("FbiddingBanner", "bidBanner", this.callback.banner.ad.name, "banner", this.callback.banner.ad.page, "fbidding isSuccess ErrorMessage:" + this.response.getErrorMessage() + " HttpStatusCode:" + this.response.getHttpStatusCode());
            }
            // Clearing loading lets a later request() start a new bid.
            this.callback.banner.loading = false;
        }
    }
}

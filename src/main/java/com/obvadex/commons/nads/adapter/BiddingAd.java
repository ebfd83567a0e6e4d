package com.obvadex.commons.nads.adapter;

/** A loader that takes part in the bid against the cached ads (AdManager.sendBidResponse). */
public interface BiddingAd {
    /** A successful bid is held. */
    boolean isReady();

    /** Notifies the win and loads the ad from the bid's payload. */
    void winBid();

    /** Notifies the loss and schedules the next bid. */
    void loseBid();

    /** At least 30 s have passed since the held successful bid arrived. */
    boolean isWinByTimeout();
}

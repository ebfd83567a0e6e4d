package com.obvadex.commons.nads.adapter;

import com.obvadex.commons.ads.model.AdBase;

/**
 * Something that holds one ad. The network code reads the current ad under three names (ad,
 * adBase, adData); setAd keeps them one object.
 */
public class LoadedAd {
    /** A bidding loader keeps a cache slot even while it holds no loadable ad. */
    public boolean bidding = this instanceof BiddingAd;
    public AdBase ad;
    public AdBase adBase;
    public AdBase adData;

    public AdBase getAdBase() {
        return ad;
    }

    public void setAd(AdBase ad) {
        this.ad = ad;
        this.adBase = ad;
        this.adData = ad;
    }
}

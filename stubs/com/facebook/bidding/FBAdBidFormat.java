// Stand-in for the Audience Network bidding SDK's ad formats.
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL, REWARDED_VIDEO, BANNER_HEIGHT_50, NATIVE
}

package com.obvadex.commons.ads.common;

/** Keys of the per-type maps: each is the hashCode() of the type name, as every lookup uses. */
public interface AdType {
    int TYPE_INTERSTITIAL_HASH = "interstitial".hashCode();
    int TYPE_VIDEO_HASH = "video".hashCode();
    int TYPE_BANNER_HASH = "banner".hashCode();
    int TYPE_NATIVE_HASH = "native".hashCode();
}

package com.obvadex.commons.nads.adapter;

/** Base of the rewarded video loaders. */
public abstract class AbstractVideoAd extends AdLoaderBase {
    /** The network reports a video ready to play. */
    public boolean adReady;
    /** Grant the reward when the video finishes. */
    public boolean rewardOnFinish = true;
    public String currentAdId;
}

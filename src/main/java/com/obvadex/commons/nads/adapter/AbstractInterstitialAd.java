package com.obvadex.commons.nads.adapter;

/** Base of the full-screen interstitial loaders; AdManager shows them through showPage. */
public abstract class AbstractInterstitialAd extends AdLoaderBase {
}

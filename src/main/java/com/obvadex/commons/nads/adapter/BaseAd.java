package com.obvadex.commons.nads.adapter;

/** Base of the loaders whose ad is a view (banners). */
public abstract class BaseAd extends AdLoaderBase {
}

package com.obvadex.commons.ads;

import android.util.SparseArray;

import com.obvadex.commons.nads.AdManager;
import com.obvadex.commons.nads.adapter.AdLoaderBase;

/**
 * The house-ad engine: shows the fineadboost loader of a type directly, outside the gap,
 * frequency and mutex rules.
 */
public class FineAdBoostManager {

    private FineAdBoostManager() {
    }

    public static FineAdBoostManager getInstance() {
        return Holder.instance;
    }

    public void show(String adType) {
        SparseArray<AdLoaderBase> adapters = AdManager.getInstance().adaptersByType.get(adType.hashCode());
        AdLoaderBase loader = adapters == null ? null : adapters.get("fineadboost".hashCode());
        if (loader != null) {
            loader.showPage("");
        }
    }

    private static class Holder {
        private static final FineAdBoostManager instance = new FineAdBoostManager();
    }
}

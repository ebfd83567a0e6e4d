package com.obvadex.commons.nads;

import com.obvadex.commons.ads.model.AdBase;
import com.obvadex.commons.nads.adapter.AdLoaderBase;

/** Applies the mutex rules, then plays the video on the page. */
class ShowVideoTask implements Runnable {
    final AdManager adManager;
    final AdLoaderBase adapter;
    final String page;

    ShowVideoTask(AdManager adManager, AdLoaderBase adapter, boolean silent, String page) {
        this.adManager = adManager;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        AdBase adBase = adapter.getAdBase();
        if (adBase != null) {
            adBase.page = page;
        }
        adManager.onHideMutex(adBase);
        adapter.showPage(page);
    }
}

package com.obvadex.commons.nads;

import android.view.ViewGroup;

import com.obvadex.commons.nads.display.NativeManager;

/** layoutType 1 places the ready native into the group, 2 a house AdView. */
class ShowNativeInGroupTask implements Runnable {
    final AdManager adManager;
    final ViewGroup group;
    final int layoutType;
    final String page;

    ShowNativeInGroupTask(AdManager adManager, ViewGroup group, int layoutType, String page) {
        this.adManager = adManager;
        this.group = group;
        this.layoutType = layoutType;
        this.page = page;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNativeInGroup(group, layoutType, page);
    }
}

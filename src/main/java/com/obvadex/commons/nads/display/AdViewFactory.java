package com.obvadex.commons.nads.display;

import android.content.Context;

import com.obvadex.commons.nads.view.AdView;

/** Builds the view of layoutType 2 in NativeManager.showNativeInGroup; null without a context. */
public final class AdViewFactory {

    private AdViewFactory() {
    }

    public static AdViewFactory getInstance() {
        return Holder.instance;
    }

    public AdView create(Context context) {
        return context == null ? null : new AdView(context);
    }

    private static class Holder {
        private static final AdViewFactory instance = new AdViewFactory();
    }
}

package com.obvadex.commons.nads.cache;

/**
 * Config "visibility": banner 1 = a banner may show while a native is up; native 1 = the native
 * view is VISIBLE, else GONE. Absent means 1.
 */
public class AdVisibilityConfig {

    private AdVisibilityConfig() {
    }

    public static AdVisibilityConfig getInstance() {
        return Holder.instance;
    }

    public boolean isAllowed(String type, String page) {
        return AdCacheStore.getInstance().getRule("visibility", type, 1) == 1;
    }

    public boolean isVisible(String type, String page) {
        return isAllowed(type, page);
    }

    private static class Holder {
        private static final AdVisibilityConfig instance = new AdVisibilityConfig();
    }
}

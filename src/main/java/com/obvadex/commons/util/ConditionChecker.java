package com.obvadex.commons.util;

import android.text.TextUtils;

/**
 * Conditions of config entries. An empty condition always holds; otherwise it is a comma-separated
 * list of ad types and holds for those types.
 */
public class ConditionChecker {

    /** When false, house (fineadboost) interstitials are shown through FineAdBoostManager. */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean matches(String condition, String adType) {
        if (TextUtils.isEmpty(condition)) return true;
        for (String part : condition.split(",")) {
            if (part.trim().equals(adType)) return true;
        }
        return false;
    }
}

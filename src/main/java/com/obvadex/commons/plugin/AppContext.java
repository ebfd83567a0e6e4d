package com.obvadex.commons.plugin;

import android.content.Context;

/** The application context, set by the app side, and a small key/value store on it. */
public class AppContext {
    public static Context context;

    public static class SharedPrefs {
        private static final String NAME = "obvadex_ads";

        public static void putString(String key, String value) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }

        /** null when absent or when no context is set yet. */
        public static String getString(String key) {
            if (context == null) return null;
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
        }
    }
}

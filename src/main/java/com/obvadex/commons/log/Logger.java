package com.obvadex.commons.log;

/**
 * The names the network adapters log with; each one delegates to util.Logger.
 */
public class Logger extends com.obvadex.commons.util.Logger {

    public static boolean isDebug() {
        return isEnabled();
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void error(String msg) {
        error(msg, null);
    }

    public static void e(String msg, Throwable t) {
        error(msg, t);
    }

    /** (tag, step, name, type, page, msg), any of them null. */
    public static void log(String tag, String... parts) {
        logDetail(tag, parts);
    }

    public static void report(String tag, String... parts) {
        logDetail(tag, parts);
    }

    public static void logAd(String tag, String... parts) {
        logDetail(tag, parts);
    }
}

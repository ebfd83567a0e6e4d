package com.obvadex.commons.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The main-looper handler and the current Activity; the app side sets MainThreadRunner. */
public class MainThread {
    public static Handler MainHandler = new Handler(Looper.getMainLooper());
    public static Activity MainThreadRunner;
}

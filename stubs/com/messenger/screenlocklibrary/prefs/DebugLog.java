package com.messenger.screenlocklibrary.prefs;

import android.util.Log;

/**
 * Stand-in for the screen-lock library's logger, which no registry serves: android.util.Log.
 */
public class DebugLog {
    public static boolean isDebug() {
        return false;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}

package com.messenger.screenlocklibrary;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the screen-lock library's lock screen, which no registry serves: starting it
 * is only recorded.
 */
public class LockScreen {
    private static boolean started;

    public static void start(Context context) {
        started = true;
        Log.i("LockScreen", "lock screen started (stand-in)");
    }

    public static boolean isStarted() {
        return started;
    }
}

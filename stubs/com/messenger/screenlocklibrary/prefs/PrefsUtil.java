package com.messenger.screenlocklibrary.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the screen-lock library's settings store, which no registry serves: its
 * SharedPreferences file "screen_lock".
 */
public class PrefsUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("screen_lock", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}

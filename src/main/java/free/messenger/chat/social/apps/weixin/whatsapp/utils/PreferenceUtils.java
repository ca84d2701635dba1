/*
 * Thin static wrappers over one SharedPreferences file whose name depends on the app's package id.
 * Every getter and setter goes through getPrefs, and every setter writes with commit, so each call
 * is a separate synchronous disk write.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences保存/获取简单的数据.
 */
public class PreferenceUtils {
	// Builds of other packages get their own preferences file
	public static String getPrefsName(Context context) {
		// For example, a build with package a.b gets the file _preferencesa.b, while the one
		// package named below gets plain _preferences.
		StringBuffer name = new StringBuffer();
		if (!context.getPackageName().equals("com.panda.oreo.messenger")) {
			name.append("_preferences").append(context.getPackageName());
		} else {
			name.append("_preferences");
		}
		return name.toString();
	}

	public static SharedPreferences getPrefs(Context context) {
		String name = getPrefsName(context);
		// MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
		// changed it, so values written elsewhere are seen on the next call.
		return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		// Only putString tolerates a null context; the other methods call into the context and
		// throw NullPointerException.
		if (context != null) {
			SharedPreferences.Editor editor = getEditor(context);
			editor.putString(key, value);
			editor.commit();
		}

	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getPrefs(context).getLong(key, defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * The Float default is unboxed, so a null default throws NullPointerException.
	 */
	public static Float getFloat(Context context, String key, Float defaultValue) {
		return getPrefs(context).getFloat(key, defaultValue);
	}

	public static void putFloat(Context context, String key, Float value) {

		SharedPreferences.Editor editor = getEditor(context);
		editor.putFloat(key, value);
		editor.commit();

	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}
}

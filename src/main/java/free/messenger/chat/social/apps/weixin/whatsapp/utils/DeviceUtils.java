/*
 * Reads device identifiers and turns a missing value into an empty string rather than null.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

public class DeviceUtils {
    /**
     * The locale of the device's configuration, e.g. "en_US".
     */
    public static String getLocal(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.toString();
    }

    public static String getAndroidId(Context context) {
        // Reads ANDROID_ID from secure settings; a null from the resolver becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

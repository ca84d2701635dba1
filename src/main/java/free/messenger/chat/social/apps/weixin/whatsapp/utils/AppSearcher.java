/*
 * Matches the labels of installed apps against a typed text, and wraps each match's package name
 * in an AppInfo.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds installed apps by name.
 */
public class AppSearcher {

    /**
     * The installed apps whose label contains the text, ignoring case; none for an empty text.
     */
    public static List<AppInfo> findInstalledApps(Context context, String text) {
        List<AppInfo> apps = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return apps;
        }
        // Trims the text and lowercases both sides in the default locale: " Cal " becomes "cal"
        // and matches "Calculator".
        String query = text.trim().toLowerCase(Locale.getDefault());
        PackageManager packageManager = context.getPackageManager();
        // Scans every installed application and loads each label; results keep the package
        // manager's order.
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            String label = String.valueOf(info.loadLabel(packageManager)).toLowerCase(Locale.getDefault());
            if (label.contains(query)) {
                // Only the package name is filled in from the match.
                apps.add(new AppInfo(null, info.packageName, 0L, 0, 0));
            }
        }
        return apps;
    }
}

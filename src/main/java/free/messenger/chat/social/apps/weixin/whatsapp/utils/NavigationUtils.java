/*
 * Builds and fires intents: an installed app's launch intent, the notification-listener settings
 * screen, and the in-app browse screen carrying a web app's name and address. It also reports
 * whether this app's notification listener is enabled, and attaches a fragment at once. Every
 * started intent carries FLAG_ACTIVITY_NEW_TASK, so these calls also work from a context that is
 * not an activity.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.FreeAppsBrowseActivity;

import java.util.List;

/**
 * Where the app's screens lead: other apps, system settings and its own screens.
 */
public class NavigationUtils {

    /**
     * Opens the package's launcher activity; a package without one is left alone.
     */
    public static void openApp(Context context, String packageName) {
        // The launch intent is null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // The secure setting lists the enabled listener components. A missing setting counts as
        // not enabled, and the check is a substring match on this app's package name.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    public static void openNotificationAccess(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the web app's page; the catalog is what the page's side list offers.
     */
    public static void openBrowseActivity(Context context, FreeAppsInfo info, List<FreeAppsInfo> catalog) {
        context.startActivity(browseIntent(context, info));
    }

    public static void openBrowseActivityClearTop(Context context, FreeAppsInfo info, List<FreeAppsInfo> catalog) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing browse activity in the task comes forward and
        // the activities above it are closed.
        context.startActivity(browseIntent(context, info).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private static Intent browseIntent(Context context, FreeAppsInfo info) {
        Intent intent = new Intent(context, FreeAppsBrowseActivity.class);
        // The label and the URL travel to the browse activity under these two keys.
        intent.putExtra("app_name", info.getLabel());
        intent.putExtra("login_link", info.getUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commitNow attaches the fragment before returning; like any commit, it throws once the
        // manager has saved its state.
        manager.beginTransaction().add(containerId, fragment).commitNow();
    }
}

/*
 * Resolves the default home activity to a package name. It then scans that package's content
 * providers, or those of every installed package, for one whose read permission ends with a given
 * suffix, and returns that provider's authority. Both lookups go through findAuthority, which
 * returns the first match, or null when nothing matches.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

/**
 * Finds the home-screen launcher and the content provider that holds its favourites.
 */
public class LauncherUtils {

    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // When no home activity resolves, the empty name makes getPackageInfo below throw
        // NameNotFoundException, so getLauncherAuthority returns null.
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    /**
     * The authority of the launcher's provider that guards its settings with READ_SETTINGS.
     */
    public static String getLauncherAuthority(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(getLauncherPackageName(context), PackageManager.GET_PROVIDERS);
            // Wrapping the single package in an array lets it share the scan; a read permission
            // such as some.launcher.permission.READ_SETTINGS matches this suffix.
            return findAuthority(new PackageInfo[]{info}, "READ_SETTINGS");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The authority of any installed provider that is read with the given permission.
     */
    public static String getAuthorityFromPermission(Context context, String permission) {
        return findAuthority(context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_PROVIDERS).toArray(new PackageInfo[0]), permission);
    }

    private static String findAuthority(PackageInfo[] packages, String permission) {
        // Packages and providers are taken in the order the package manager returns them, so with
        // several matches the first one wins.
        for (PackageInfo info : packages) {
            if (info == null || info.providers == null) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                // Matching is by suffix, so the permission may sit in any package's namespace;
                // providers without a read permission are skipped.
                if (provider.readPermission != null && provider.readPermission.endsWith(permission)) {
                    return provider.authority;
                }
            }
        }
        return null;
    }
}

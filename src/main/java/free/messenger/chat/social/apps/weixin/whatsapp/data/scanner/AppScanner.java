/*
 * Matches installed Android packages against the package names in AppCatalog and stores new
 * matches as AppInfo rows through the shared DatabaseManager session. It also builds FreeAppsInfo
 * objects from the parallel catalog arrays. reload runs the save step first and then builds the
 * full catalog list. The instance kept by getInstance holds the Context that was passed on the
 * first call.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.catalog.AppCatalog;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class AppScanner {
    private static AppScanner instance = null;
    public Context context;

    public AppScanner(Context context) {
        this.context = context;
    }

    /**
     * Once an instance exists, later calls return it and ignore their context argument.
     */
    public static AppScanner getInstance(Context context) {
        if (instance == null)
            synchronized (AppScanner.class) {
                instance = new AppScanner(context);
            }
        return instance;
    }

    public void reload() {
        saveInstalledApps();
        createFreeAppsInfos(-1);
    }

    // A size of -1 means the whole catalog
    public List<FreeAppsInfo> createFreeAppsInfos(int size) {
        // Any other value is used as a count taken from the start of the catalog. For example,
        // size 3 takes index 0, 1 and 2 of names, icons and urls, which are read together by the
        // same index, so size must not exceed names.length.
        if (size == -1) size = AppCatalog.names.length;
        List<FreeAppsInfo> freeAppsInfoList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FreeAppsInfo freeAppsInfo = new FreeAppsInfo(null, AppCatalog.names[i], AppCatalog.icons[i],AppCatalog.urls[i]);
            freeAppsInfoList.add(freeAppsInfo);
        }

        return freeAppsInfoList;
    }

    public void saveInstalledApps() {
        List<AppInfo> appInfoList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
        // The outer loop runs once for each catalog package name, and the rows found are collected
        // so they can be written together at the end.
        for (int i = 0; i < AppCatalog.packageNames.length; i++) {

            FOR:
            for (ApplicationInfo info : list) {
                // Substring test: one catalog entry can match any installed package that contains
                // it. Only the first such package is recorded, and only if it is not stored yet.
                if (info.packageName.contains(AppCatalog.packageNames[i].toLowerCase())) {
                    if (DatabaseManager.getInstance().getSession().getAppInfoDao().queryBuilder()
                            .where(AppInfoDao.Properties.PackageName.eq(info.packageName)).count() == 0) {
                        AppInfo appInfo = new AppInfo(null, info.packageName, 0L, 0, 0);
                        appInfoList.add(appInfo);
                    }
                    // Removing the matched package stops a later catalog name from claiming it
                    // again. The break that follows leaves the for-each loop at once, before its
                    // iterator would step over the list that was just changed.
                    list.remove(info);
                    break FOR;
                }
            }
        }

        // All the collected rows are inserted in a single transaction, and an empty list inserts
        // nothing.
        DatabaseManager.getInstance().getSession().getAppInfoDao().insertInTx(appInfoList);
    }

    public void deleteAppInfo(AppInfo appInfo){
        DatabaseManager.getInstance().getSession().getAppInfoDao().delete(appInfo);
    }
}

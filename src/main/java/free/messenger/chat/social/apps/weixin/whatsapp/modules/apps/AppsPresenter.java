/*
 * Feeds the apps view with data. The constructor registers the presenter with its view. initEvents
 * fetches free-app entries from AppScanner and hands them to the view. loadApps reads the stored
 * AppInfo rows from the database and pushes them to the view. All of this runs synchronously on
 * the calling thread.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.apps;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.scanner.AppScanner;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import java.util.List;

public class AppsPresenter implements AppsContract.Presenter {
    private AppsContract.View view;

    public AppsPresenter(AppsContract.View view){
        this.view = view;

        // Done in the constructor so that the view already has its presenter before anything calls
        // initEvents.
        this.view.setPresenter(this);
    }
    @Override
    public void initEvents() {
        loadFreeApps(-1);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void loadFreeApps(int adIndex) {

        AppScanner appScanner = AppScanner.getInstance(MessengerApplication.getInstance());
        List<FreeAppsInfo> freeAppsInfos = appScanner.createFreeAppsInfos(-1);

        view.showFreeApps(freeAppsInfos);
    }

    public void reload() {
        // Rescans the installed apps into storage first, so the query that follows sees the fresh
        // set.
        AppScanner.getInstance(MessengerApplication.getInstance()).saveInstalledApps();
        loadApps();
    }

    @Override
    public void loadApps() {
        // Higher SortOrder values come first; for example, rows with 5, 9 and 2 are shown as 9, 5,
        // 2.
        List<AppInfo> apps = DatabaseManager.getInstance().getSession().getAppInfoDao().queryBuilder().orderDesc(AppInfoDao.Properties.SortOrder).list();
        view.showApps(apps);
    }
}

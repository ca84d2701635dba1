/*
 * Defines the view and presenter pair for the apps screen: the presenter loads data, and the view
 * receives the stored app list and the free-app list. The view gets its presenter through
 * setPresenter, which it inherits via ResultCallback.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.apps;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;

import java.util.List;

public interface AppsContract {
    interface View extends ResultCallback<Presenter> {
        void showApps(List<AppInfo> apps);
        void showFreeApps(List<FreeAppsInfo> freeAppsInfos);
    }

    interface Presenter extends BaseInitializer {
        void loadApps();
    }
}

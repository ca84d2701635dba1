/*
 * Pairs the engine list view with a presenter that loads engines for showEngines and stores the
 * user's choice through selectEngine.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;

import java.util.List;

/**
 * 搜索安全设置契约类
 */
public interface BrowserSafeSettingContract {
    interface View extends ResultCallback<Presenter> {
        /**
         * 显示搜索引擎列表
         */
        void showEngines(List<SpeedDialItem> data);
    }

    /**
     * The fragment passes the tapped item's click URL as the id, and the presenter stores it with
     * setSearchEngineUrl.
     */
    interface Presenter extends BaseInitializer {
        /**
         * 选择引擎
         */
        void selectEngine(String id);
    }
}

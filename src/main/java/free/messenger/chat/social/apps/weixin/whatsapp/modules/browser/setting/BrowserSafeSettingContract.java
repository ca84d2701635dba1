package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BasePresenter;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseView;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;

import java.util.List;

/**
 * 搜索安全设置契约类
 */
public interface BrowserSafeSettingContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示搜索引擎列表
         */
        void showEngines(List<SpeedDialItem> data);
    }

    /**
     * The fragment passes an item's click URL as the id to selectEngine.
     */
    interface Presenter extends BasePresenter {
        /**
         * 选择引擎
         */
        void selectEngine(String id);
    }
}

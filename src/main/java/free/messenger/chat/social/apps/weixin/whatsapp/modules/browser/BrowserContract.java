package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BasePresenter;
import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseView;

/**
 * The activity implements View and gets its Presenter through setPresenter; showUrl receives
 * clicked links.
 */
public interface BrowserContract {
    interface View extends BaseView<Presenter> {
        void loadUrl(String url);
    }

    interface Presenter extends BasePresenter {
        void showUrl(String url);
    }
}

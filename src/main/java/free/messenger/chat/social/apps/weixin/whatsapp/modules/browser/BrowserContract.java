package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;

/**
 * The activity implements UrlPresenter and gets its UrlView through setPresenter; showUrl receives
 * clicked links.
 */
public interface BrowserContract {
    interface UrlPresenter extends ResultCallback<UrlView> {
        void loadUrl(String url);
    }

    interface UrlView extends BaseInitializer {
        void showUrl(String url);
    }
}

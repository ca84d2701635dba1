/*
 * Forwards every URL given to showUrl, unchanged and unchecked, to the loadUrl of the object
 * passed to the constructor.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

/**
 * Takes the links clicked in BrowserActivity's page and has the activity load them.
 */
public class BrowserPresenter implements BrowserContract.UrlView {
    private final BrowserContract.UrlPresenter view;

    public BrowserPresenter(BrowserContract.UrlPresenter view) {
        this.view = view;
    }

    @Override
    public void showUrl(String url) {
        view.loadUrl(url);
    }
}

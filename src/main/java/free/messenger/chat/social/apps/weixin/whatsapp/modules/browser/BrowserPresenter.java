package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser;

/**
 * Takes the links clicked in BrowserActivity's page and has the activity load them.
 */
public class BrowserPresenter implements BrowserContract.Presenter {
    private final BrowserContract.View view;

    public BrowserPresenter(BrowserContract.View view) {
        this.view = view;
    }

    @Override
    public void showUrl(String url) {
        view.loadUrl(url);
    }
}

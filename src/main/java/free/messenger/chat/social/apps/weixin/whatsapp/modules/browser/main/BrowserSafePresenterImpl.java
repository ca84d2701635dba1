package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.DataSource;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;

/**
 * Registers itself on the SearchContract.View it is given and pushes all UI changes through
 * that object. Settings are read from and written to the DataSource.
 */
public class BrowserSafePresenterImpl implements SearchContract.Presenter {
    private SearchContract.View view;

    private DataSource dataManager;

    private rx.subscriptions.CompositeSubscription disposables;

    public BrowserSafePresenterImpl(DataSource dataManager, SearchContract.View view) {
        this.dataManager = dataManager;
        this.view = view;
        // Attaching in the constructor means the object is already registered before start()
        // pushes any state to it.
        this.view.attachView(this);
        disposables = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {
        this.showSpeedDials();
        // start() always passes false, false. With hot words present, this turns on loading, hot
        // words and the search bar and delivers the config. With none, it turns all three off.
        this.refreshState(false, false);
        this.showSearchIcon();
        this.showEnableLayout();
        this.showMoreHot();
    }

    @Override
    public void destroy() {
        disposables.unsubscribe();
    }

    @Override
    public boolean isSearchBarShown() {
        return dataManager.isLoggedIn();
    }

    @Override
    public void setSearchBarShown(boolean shown) {
        dataManager.setNotificationEnabled(shown);
    }

    @Override
    public boolean isShortcutClicked() {
        return dataManager.isFirstLaunch();
    }

    @Override
    public void setShortcutClicked(boolean clicked) {
        dataManager.setDebugMode(clicked);
    }

    @Override
    public String getSearchUrl(boolean hasLink, String query) {
        String t = dataManager.getToken();
        return dataManager.signParams(hasLink, t, query);
    }

    @Override
    public String getHotWordUrl(HotWord hotWord) {
        return dataManager.buildUrl(dataManager.getDeviceId(), hotWord);
    }

    @Override
    public void setMoreHotShown(boolean shown) {
        dataManager.setScreenLockEnabled(shown);
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    private void showSpeedDials() {
        view.showSpeedDials(dataManager.getCategories());
    }

    /**
     * With hot words present, the two flags decide which callbacks receive the config. With none,
     * applyState turns the same controls off instead.
     */
    public void refreshState(boolean e, boolean skipCache) {
        // The result is dereferenced without a null check, so getAppConfig must not return null.
        HotWordGroups config = dataManager.getAppConfig();
        if (config.getHotWords().size() > 0) {
            if (e) {
                if (skipCache) {
                    view.setSearchHotWordsVisible(true);
                    view.showSearchHotWords(config);
                } else {
                    view.setHasContent(true);
                    view.setHotWordsVisible(true);
                    view.showBannerHotWords(config);
                }
            } else {
                view.setHasContent(true);
                view.setHotWordsVisible(true);
                view.setSearchHotWordsVisible(true);
                view.showHotWords(config);
            }
        } else {
            applyState(e, skipCache);
        }
    }

    private void applyState(boolean x, boolean y) {
        if (x) {
            showOptions(y);
        } else {
            hideAll();
        }
    }

    private void hideAll() {
        view.setHasContent(false);
        view.setHotWordsVisible(false);
        view.setSearchHotWordsVisible(false);
    }

    /**
     * Turns off only what the matching branch of refreshState turns on: the search bar when b is
     * true, otherwise loading and hot words.
     */
    private void showOptions(boolean b) {
        if (b) {
            view.setSearchHotWordsVisible(false);
        } else {
            view.setHasContent(false);
            view.setHotWordsVisible(false);
        }
    }

    private void showSearchIcon() {
        view.showSearchIcon(dataManager.getCount());
    }

    private void showEnableLayout() {
        view.hideEnableLayout(dataManager.isLoggedIn());
    }

    private void showMoreHot() {
        view.setMoreHotVisible(dataManager.isSubscribed());
    }
}

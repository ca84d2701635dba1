package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.DataSource;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;

/**
 * Registers itself on the SearchContract.Presenter it is given and pushes all UI changes through
 * that object. Settings are read from and written to the DataSource.
 */
public class BrowserSafePresenterImpl implements SearchContract.View2 {
    private SearchContract.Presenter view;

    private DataSource dataManager;

    private rx.subscriptions.CompositeSubscription disposables;

    public BrowserSafePresenterImpl(DataSource dataManager, SearchContract.Presenter view) {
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
        this.showHistory();
        // start() always passes false, false. With hot words present, this turns on loading, hot
        // words and the search bar and delivers the config. With none, it turns all three off.
        this.refreshState(false, false);
        this.showFlag();
        this.showSafeMode();
        this.showLock();
    }

    @Override
    public void destroy() {
        disposables.unsubscribe();
    }

    @Override
    public boolean isSearchOpen() {
        return dataManager.isLoggedIn();
    }

    @Override
    public void setLoading(boolean t) {
        dataManager.setNotificationEnabled(t);
    }

    @Override
    public boolean isRemoteEnabled() {
        return dataManager.isFirstLaunch();
    }

    @Override
    public void setHotWordsVisible(boolean t) {
        dataManager.setDebugMode(t);
    }

    @Override
    public String getSearchUrl(boolean i, String str) {
        String t = dataManager.getToken();
        return dataManager.signParams(i, t, str);
    }

    @Override
    public String getItemTitle(HotWord hotWord) {
        return dataManager.buildUrl(dataManager.getDeviceId(), hotWord);
    }

    @Override
    public void setSearchBarVisible(boolean b) {
        dataManager.setScreenLockEnabled(b);
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    private void showHistory() {
        view.onHotWordsLoaded(dataManager.getCategories());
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
                    view.onSearchBarToggled(true);
                    view.onBannerCleared(config);
                } else {
                    view.onLoadingChanged(true);
                    view.onHotWordToggled(true);
                    view.onBannerRefreshed(config);
                }
            } else {
                view.onLoadingChanged(true);
                view.onHotWordToggled(true);
                view.onSearchBarToggled(true);
                view.onBannerLoaded(config);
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
        view.onLoadingChanged(false);
        view.onHotWordToggled(false);
        view.onSearchBarToggled(false);
    }

    /**
     * Turns off only what the matching branch of refreshState turns on: the search bar when b is
     * true, otherwise loading and hot words.
     */
    private void showOptions(boolean b) {
        if (b) {
            view.onSearchBarToggled(false);
        } else {
            view.onLoadingChanged(false);
            view.onHotWordToggled(false);
        }
    }

    private void showFlag() {
        view.onPageStateChanged(dataManager.getCount());
    }

    private void showSafeMode() {
        view.onClearToggled(dataManager.isLoggedIn());
    }

    private void showLock() {
        view.onNetworkToggled(dataManager.isSubscribed());
    }
}

package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.DataSource;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;

/**
 * Registers itself on the BrowserSafeContract.View it is given and pushes all UI changes through
 * that object. Settings are read from and written to the DataSource.
 */
public class BrowserSafePresenterImpl implements BrowserSafeContract.Presenter {
    private BrowserSafeContract.View view;

    private DataSource dataManager;

    private rx.subscriptions.CompositeSubscription disposables;

    public BrowserSafePresenterImpl(DataSource dataManager, BrowserSafeContract.View view) {
        this.dataManager = dataManager;
        this.view = view;
        // Attaching in the constructor means the object is already registered before start()
        // pushes any state to it.
        this.view.setPresenter(this);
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
        this.hideEnableLayout();
        this.showMoreHot();
    }

    @Override
    public void destroy() {
        disposables.unsubscribe();
    }

    @Override
    public boolean isSearchBarShown() {
        return dataManager.isSearchBarShown();
    }

    @Override
    public void setSearchBarShown(boolean shown) {
        dataManager.setSearchBarShown(shown);
    }

    @Override
    public boolean isShortcutClicked() {
        return dataManager.isShortcutClicked();
    }

    @Override
    public void setShortcutClicked(boolean clicked) {
        dataManager.setShortcutClicked(clicked);
    }

    @Override
    public String getSearchUrl(boolean hasLink, String query) {
        return dataManager.buildSearchUrl(hasLink, dataManager.getSearchUrl(), query);
    }

    @Override
    public String getHotWordUrl(HotWord hotWord) {
        return dataManager.buildHotWordUrl(dataManager.getHotWordUrl(), hotWord);
    }

    @Override
    public void setMoreHotShown(boolean shown) {
        dataManager.setMoreHotShown(shown);
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    private void showSpeedDials() {
        view.showSpeedDials(dataManager.getSpeedDialPages());
    }

    /**
     * With hot words present, the two flags decide which callbacks receive the config: all of them,
     * or on a refresh only the search overlay's or only the banner's. With none, applyState turns
     * the same controls off instead.
     */
    public void refreshState(boolean refresh, boolean searchOnly) {
        // The result is dereferenced without a null check, so getHotWordGroups must not return
        // null.
        HotWordGroups config = dataManager.getHotWordGroups();
        if (config.getHotWords().size() > 0) {
            if (refresh) {
                if (searchOnly) {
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
            applyState(refresh, searchOnly);
        }
    }

    private void applyState(boolean refresh, boolean searchOnly) {
        if (refresh) {
            hideRefreshed(searchOnly);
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
     * Turns off only what the matching branch of refreshState turns on: the search overlay's hot
     * words when searchOnly is true, otherwise the banner's.
     */
    private void hideRefreshed(boolean searchOnly) {
        if (searchOnly) {
            view.setSearchHotWordsVisible(false);
        } else {
            view.setHasContent(false);
            view.setHotWordsVisible(false);
        }
    }

    private void showSearchIcon() {
        view.showSearchIcon(dataManager.getSearchEngineIcon());
    }

    private void hideEnableLayout() {
        view.hideEnableLayout(dataManager.isSearchBarShown());
    }

    private void showMoreHot() {
        view.setMoreHotVisible(dataManager.isMoreHotShown());
    }
}

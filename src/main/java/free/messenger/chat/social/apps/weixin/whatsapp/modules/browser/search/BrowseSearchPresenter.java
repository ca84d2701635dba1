/*
 * Implements the search presenter mostly by forwarding to a SearchRepository. Flag getters and
 * setters, bookmark removal and lookup, and the home-click time pass straight through. addBookmark
 * runs the repository's observable on the io scheduler and refreshes the view on the UI scheduler.
 * The constructor registers the presenter with the view, and initData pushes the engine icon.
 * start and stop toggle a flag and change the loading display only when the flag changes.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import rx.Subscriber;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.rx.RxSchedulers;

/**
 * <p>
 * 搜索引擎的实现类
 * <p>
 */
public class BrowseSearchPresenter implements BrowseSearchContract.Presenter {
    /**
     * subscriptions gains one entry per addBookmark() call, and unsubscribe() is the only other
     * method that touches it.
     */
    private SearchRepository model;
    /**
     * Set once in the constructor and used for every callback.
     */
    private BrowseSearchContract.View view;
    /**
     * clear() unsubscribes pending bookmark adds but leaves the composite usable, so later
     * addBookmark calls still register.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Starts false; only start and stop change it.
     */
    private boolean started;
    /**
     * 构造方法
     */
    public BrowseSearchPresenter(SearchRepository model,
                                 BrowseSearchContract.View view) {

        // checkNotNull throws NullPointerException on null, so the presenter is never built
        // without a repository and a view.
        this.model = com.google.common.base.Preconditions.checkNotNull(model);

        this.view = com.google.common.base.Preconditions.checkNotNull(view);

        subscriptions = new rx.subscriptions.CompositeSubscription();

        // Called after the fields are set, so the view gets a presenter whose model and
        // subscriptions are already in place.
        this.view.setPresenter(this);
    }

    @Override
    public void initData() {
        updateProgress();
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public boolean isSearchBarShown() {
        return this.model.isSearchBarShown();
    }

    @Override
    public void setSearchBarShown(boolean shown) {

        this.model.setSearchBarShown(shown);

    }

    @Override
    public boolean isShortcutClicked() {
        return this.model.isShortcutClicked();
    }

    @Override
    public void setShortcutClicked(boolean clicked) {

        this.model.setShortcutClicked(clicked);
    }

    @Override
    public void addBookmark(String title, String url,
                            boolean hotWord) {

        // The repository work runs on the io scheduler and the callbacks on the UI scheduler,
        // which lets onNext touch the view. onError and onCompleted do nothing, so a failed add
        // leaves the page as it was.
        subscriptions.add(model.addBookmark(title, url, hotWord).subscribeOn(RxSchedulers.getInstance().io()).observeOn(RxSchedulers.getInstance().ui()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String returnUrl) {
                // The returned URL is not used; any emitted value just triggers a page refresh.
                view.refreshPage();
            }
        }));
    }

    @Override
    public void removeBookmark(String url) {

        this.model.removeBookmark(url);
    }

    /**
     * 清理缓存
     */
    public void saveSearchClickHomeTime() {
        // This method is not part of the contract, so callers need the concrete presenter type to
        // reach it.
        this.model.saveSearchClickHomeTime();
    }

    @Override
    public Long getSearchClickHomeTime() {

        return model.getSearchClickHomeTime();
    }

    @Override
    public void clearSearchClickHomeTime() {

        model.clearSearchClickHomeTime();
    }

    @Override
    public boolean isLoading() {

        // Returns false whatever start and stop have done; the started state is reported by
        // isStarted.
        return false;
    }

    /**
     * 搜索构建路由地址
     */
    @Override
    public String buildSearchUrl(boolean hasLink, String keyword) {
        // The search URL is read on every call, not cached, so a newly chosen engine applies to
        // the next URL built.
        return model.buildSearchUrl(hasLink, model.getSearchUrl(), keyword);
    }

    @Override
    public boolean isBookmarked(String url) {

        return model.isBookmarked(url);
    }

    /**
     * 更新加载进度
     */
    private void updateProgress() {
        // The repository supplies a resource id, which the view shows as the current engine's
        // icon.
        view.setSearchIcon(model.getSearchEngineIcon());
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void start() {
        // The guard makes repeated start calls show loading only once; stop uses the same check to
        // hide it.
        if (!started) {
            started = true;
            this.view.showLoading();
        }
    }

    @Override
    public void stop() {
        if (started) {
            started = false;
            this.view.hideLoading();
        }
    }
}

/*
 * Declares the view and presenter pair for the browser search screen. The presenter keeps
 * search-bar and shortcut flags, bookmarks, a saved home-click time and a started flag, and builds
 * search URLs. The view is told which engine icon to show, when to refresh the page, and when to
 * show or hide loading.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;

/**
 * <p>
 * 搜索引擎契约类
 * <p>
 */
public interface BrowseSearchContract {
    /**
     * The view receives its presenter through setPresenter from ResultCallback;
     * BrowseSearchPresenter calls it at the end of its constructor.
     */
    interface View extends ResultCallback<Presenter> {
        /**
         * 搜索引擎图标
         */
        void setSearchIcon(int resId);

        /**
         * 刷新当前页面
         */
        void refreshPage();

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();
    }

    /**
     * Implementations also provide initData, initEvents and unsubscribe from BaseInitializer. In
     * BrowseSearchPresenter, start and stop call showLoading and hideLoading only when the started
     * flag actually changes.
     */
    interface Presenter extends BaseInitializer {
        /**
         * 是否可以返回
         */
        boolean isSearchBarShown();

        /**
         * 设置安全搜索
         */
        void setSearchBarShown(boolean shown);

        /**
         * 是否为隐私模式
         */
        boolean isShortcutClicked();

        /**
         * 设置是否为隐私模式
         */
        void setShortcutClicked(boolean clicked);

        /**
         * 搜索
         */
        void addBookmark(String title, String url,
                    boolean hotWord);

        /**
         * 保存网址
         */
        void removeBookmark(String url);

        /**
         * 获取最后搜索时间
         */
        Long getSearchClickHomeTime();

        /**
         * 清理历史
         */
        void clearSearchClickHomeTime();

        /**
         * 搜索加载中
         */
        boolean isLoading();

        /**
         * 构建搜索地址
         */
        String buildSearchUrl(boolean hasLink, String keyword);

        /**
         * Returns whether url is stored as a bookmark; BrowseSearchPresenter asks the repository
         * each time.
         */
        boolean isBookmarked(String url);

        /**
         * 开始加载
         */
        void start();

        /**
         * 结束加载
         */
        void stop();

        /**
         * 是否开始
         */
        boolean isStarted();
    }
}

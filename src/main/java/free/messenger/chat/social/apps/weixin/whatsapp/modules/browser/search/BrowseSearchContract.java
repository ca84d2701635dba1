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
     * View side of the search page. It receives its presenter through setPresenter, which the
     * presenter calls from its own constructor.
     */
    interface View extends ResultCallback<Presenter> {
        /**
         * 进度加载
         */
        void setProgress(int progress);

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
     * Presenter side of the search page. start(), stop() and isStarted() share one loading flag,
     * and isLoading() is separate from that flag.
     */
    interface Presenter extends BaseInitializer {
        /**
         * 是否可以返回
         */
        boolean canGoBack();

        /**
         * 设置安全搜索
         */
        void setSafeSearch(boolean toggled);

        /**
         * 是否为隐私模式
         */
        boolean isPrivacyMode();

        /**
         * 设置是否为隐私模式
         */
        void setPrivacyMode(boolean checked);

        /**
         * 搜索
         */
        void search(String url, String title,
                    boolean rightNow);

        /**
         * 保存网址
         */
        void saveUrl(String url);

        /**
         * 获取最后搜索时间
         */
        Long getLastSearchTime();

        /**
         * 清理历史
         */
        void clearHistory();

        /**
         * 搜索加载中
         */
        boolean isLoading();

        /**
         * 构建搜索地址
         */
        String buildSearchUrl(boolean safeSearch, String keyword);

        /**
         * The shown implementation answers this from the repository's isBookmarked check.
         */
        boolean isBlocked(String url);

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

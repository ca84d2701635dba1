package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;

import java.util.List;

/**
 * Contract between the search screen's presenter and its view.
 */
public interface SearchContract {

    /**
     * Callbacks the presenter receives when screen state changes; it is tied to View2 through
     * ResultCallback.
     */
    interface Presenter extends ResultCallback<View2> {

        void onPageStateChanged(int newState);

        void onHotWordsLoaded(List<List<SpeedDialItem>> groups);

        void onLoadingChanged(boolean isLoading);

        void onBannerLoaded(HotWordGroups groups);

        void onBannerRefreshed(HotWordGroups groups);

        void onBannerCleared(HotWordGroups groups);

        void onHotWordToggled(boolean enable);

        void onSearchBarToggled(boolean toggled);

        void onClearToggled(boolean show);

        void onNetworkToggled(boolean isAvailable);
    }

    interface View2 extends BaseInitializer {

        boolean isSearchOpen();

        boolean isRemoteEnabled();

        boolean isNetworkAvailable();

        void setLoading(boolean isLoading);

        void setHotWordsVisible(boolean visible);

        void setSearchBarVisible(boolean visible);

        /**
         * hasLink is the flag SearchLayout passes on submit: whether the query contains a web URL.
         */
        String getSearchUrl(boolean hasLink, String query);

        String getItemTitle(HotWord hotWord);
    }

}

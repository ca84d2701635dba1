/*
 * Declares the calls the presenter makes on the start-page view, and the flags and URL builders
 * the view asks of the presenter; the two sides meet only through these interfaces.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;

import java.util.List;

/**
 * Contract between the start page and its presenter.
 */
public interface BrowserSafeContract {

    /**
     * The start page: what the presenter shows on it.
     */
    interface View extends ResultCallback<Presenter> {

        void showSearchIcon(int resId);

        /**
         * Each inner list is one page of tiles.
         */
        void showSpeedDials(List<List<SpeedDialItem>> pages);

        void setHasContent(boolean hasContent);

        void showHotWords(HotWordGroups groups);

        void showBannerHotWords(HotWordGroups groups);

        void showSearchHotWords(HotWordGroups groups);

        void setHotWordsVisible(boolean visible);

        void setSearchHotWordsVisible(boolean visible);

        void hideEnableLayout(boolean hide);

        void setMoreHotVisible(boolean visible);
    }

    interface Presenter extends BaseInitializer {

        /**
         * Getters and setters come in pairs for the presenter's flags (search bar shown, shortcut
         * clicked); setMoreHotShown has no getter here.
         */
        boolean isSearchBarShown();

        boolean isShortcutClicked();

        boolean isNetworkAvailable();

        void setSearchBarShown(boolean shown);

        void setShortcutClicked(boolean clicked);

        void setMoreHotShown(boolean shown);

        /**
         * hasLink is the flag SearchLayout passes on submit: whether the query contains a web URL.
         */
        String getSearchUrl(boolean hasLink, String query);

        /**
         * Builds the URL string for a given hot word.
         */
        String getHotWordUrl(HotWord hotWord);
    }

}

/*
 * Pairs the bookmark screen's view and presenter. The view receives its presenter through
 * ResultCallback and shows lists and a loading state. The presenter is a BaseInitializer that can
 * also delete bookmarks.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks;

import free.messenger.chat.social.apps.weixin.whatsapp.base.BaseInitializer;
import free.messenger.chat.social.apps.weixin.whatsapp.base.ResultCallback;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;

import java.util.List;

public interface BookMarksContract {

    interface View extends ResultCallback<Presenter> {

        void showBookmarks(List<SearchSuggestion> data);

        void showLoading();

    }

    interface Presenter extends BaseInitializer {

        /**
         * The presenter shown here returns no result; the list that removeBookmarks emits arrives
         * through View.showBookmarks.
         */
        void deleteBookmarks(List<SearchSuggestion> suggestions);

    }

}

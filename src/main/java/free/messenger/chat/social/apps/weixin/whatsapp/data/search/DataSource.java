/*
 * Defines the browser data the search screens and ConfigManager use. Each fetch returns an
 * Observable from the server, and its paired save stores the result. The stored update times let
 * ConfigManager decide what to fetch again, while the getters serve the stored data to the start
 * page.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search;

import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialResponse;

import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The browser's data: the search config, speed dials and hot words from the config server, the
 * chosen search engine and the start page's flags.
 */
public interface DataSource {
    /**
     * Nothing is stored until saveSearchConfig is called with the result.
     */
    Observable<SearchConfig> fetchSearchConfig();

    void saveSearchConfig(SearchConfig searchConfig);

    Observable<SpeedDialResponse> fetchSpeedDials();

    void saveSpeedDials(SpeedDialResponse speedDialResponse);

    Observable<HotWordResult> fetchHotWords();

    void saveHotWords(HotWordResult hotWordResult);

    String getSearchUrl();

    void setSearchEngineUrl(String url);

    String getHotWordUrl();

    /**
     * The outer list holds pages and each inner list holds the items of one page.
     */
    List<List<SpeedDialItem>> getSpeedDialPages();

    List<SpeedDialItem> getSearchEngines();

    HotWordGroups getHotWordGroups();

    /**
     * replaceMode, signUrl and keyword are passed through to the implementation, which decides how
     * they make up the URL.
     */
    String buildSearchUrl(boolean replaceMode, String signUrl, String keyword);

    String buildHotWordUrl(String signUrl, HotWord hotWord);

    boolean isSearchBarShown();

    void setSearchBarShown(boolean shown);

    boolean isMoreHotShown();

    void setMoreHotShown(boolean shown);

    boolean isShortcutClicked();

    void setShortcutClicked(boolean clicked);

    /**
     * ConfigManager compares this with System.currentTimeMillis(), so it is kept in milliseconds
     * of the same clock.
     */
    long getSpeedDialsUpdateTime();

    void setSpeedDialsUpdateTime(long updateTime);

    long getHotWordsUpdateTime();

    void setHotWordsUpdateTime(long updateTime);

    int getSearchEngineIcon();

    /**
     * MessengerApplication calls this with isBookmark false and closes the body it gets back.
     */
    Observable<ResponseBody> submitReport(String keyword, String title, String coverImageUrl, String source, boolean isBookmark);
}

/*
 * Keeps the browser's search settings, cached server data and bookmarks on the device, and builds
 * requests to the search backend. All state lives in one AppPreferences store under fixed string
 * keys, as booleans, longs, plain strings or Gson JSON, and readers fall back to built-in resource
 * values when a key is empty. The fetch methods only return SearchApi observables built with
 * buildCommonParams; callers pass the results to the matching save method and record the time with
 * the update-time setters. Readers reshape stored data for display: speed dials are split into
 * pages of eight, hot words are filtered, shuffled and grouped by nine, and search or hot-word
 * URLs are filled from templates. Bookmarks are read, changed and written back as a whole list on
 * each change.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import rx.Observable;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.data.config.api.SearchApi;
import free.messenger.chat.social.apps.weixin.whatsapp.data.config.model.ReportParams;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchConfig;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchParams;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialResponse;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SuggestionList;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.ApiClient;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.DeviceUtils;

import com.tencent.bugly.crashreport.CrashReport;

import net.grandcentrix.tray.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Nothing is cached in fields between calls, so every getter reads the preference store again and
 * parses any JSON afresh.
 */
public class SearchRepository implements DataSource {
    private final Context context;

    /**
     * Holds every persisted value of this class: config, engine URL, display flags, hot words,
     * speed dials, bookmarks and timestamps, each under its own key.
     */
    private AppPreferences storage;
    /**
     * Used by every fetch method and by submitReport; each call gets the parameter map built just
     * before it.
     */
    private SearchApi searchApi;
    /**
     * Serialises and parses all stored JSON values, so the stored shape follows the field names of
     * the model classes and changes to those fields change how older stored data parses.
     */
    private Gson gson;

    public SearchRepository(Context context) {
        // Guava's checkNotNull throws at once on a null context, so every later resource lookup
        // and preference access can rely on it.
        this.context = Preconditions.checkNotNull(context);

        this.storage = new AppPreferences(this.context);
        // The service is created once per repository through the shared ApiClient instance and
        // reused by all network calls.
        this.searchApi = ApiClient.getInstance().createService(SearchApi.class);
        this.gson = new Gson();
    }

    @Override
    public Observable<SearchConfig> fetchSearchConfig() {
        // The parameters are rebuilt for each call, so the timestamp in them is the time of this
        // request.
        Map<String, Object> params = buildCommonParams();

        // Nothing is stored here; a caller that wants the result kept hands it to
        // saveSearchConfig.
        return searchApi.fetchSearchConfig(params);
    }

    /**
     * With no stored config, both URLs fall back to the same resource string. Stored JSON is used
     * as is, so its fields may be empty; getSearchUrl and getHotWordUrl handle that.
     */
    public SearchConfig getSearchConfig() {
        // An empty-string default lets one isEmpty check cover both a missing key and a stored
        // empty value.
        String jsonContent = storage.getString("SEARCH_CONFIG", "");
        if (TextUtils.isEmpty(jsonContent)) {
            return new SearchConfig.Builder()
                    .withSearchUrl(context.getString(R.string.common_search_url))
                    .withHotWordUrl(context.getString(R.string.common_search_url))
                    .build();
        } else {
            // Gson throws on malformed stored JSON, so a broken value surfaces as an exception
            // here, not as the resource fallback.
            return gson.fromJson(jsonContent, SearchConfig.class);
        }
    }

    @Override
    public void saveSearchConfig(SearchConfig searchConfig) {
        // Overwrites the whole stored config; the next getSearchConfig, getSearchUrl and
        // getHotWordUrl calls read this value.
        storage.put("SEARCH_CONFIG", gson.toJson(searchConfig));
    }

    @Override
    public Observable<SpeedDialResponse> fetchSpeedDials() {
        Map<String, Object> params = buildCommonParams();

        // As with the config, nothing is stored here; saveSpeedDials and setSpeedDialsUpdateTime
        // are the matching writes.
        return searchApi.fetchSpeedDials(params);
    }

    @Override
    public String getSearchUrl() {
        // The engine chosen with setSearchEngineUrl comes first, then the stored config's search
        // URL. This falls back to the resource URL when neither is there, so the result is never
        // empty as long as that resource is non-empty.
        String searchUrl = storage.getString("SEARCH_ENGINE_URL", getSearchConfig().getSearchUrl());
        if (TextUtils.isEmpty(searchUrl)) {
            return context.getString(R.string.common_search_url);
        } else {
            return searchUrl;
        }
    }

    @Override
    public String getHotWordUrl() {
        // This returns the hot-word URL from the config, with the same resource fallback as
        // getSearchUrl.
        String hotWordUrl = getSearchConfig().getHotWordUrl();
        if (TextUtils.isEmpty(hotWordUrl)) {
            return context.getString(R.string.common_search_url);
        } else {
            return hotWordUrl;
        }
    }

    @Override
    public List<List<SpeedDialItem>> getSpeedDialPages() {
        // Pages are subList views over the item list, not copies. Example: 17 items give size 2,
        // pages covering 0 to 8 and 8 to 16, then a remainder of 1 adds a page covering 16 to 17;
        // 16 items give two pages and no partial one; an empty list gives no pages.
        List<List<SpeedDialItem>> speedDialItemList = new ArrayList<>();

        List<SpeedDialItem> itemList = getCommonUrlData().getSpeedDials();

        // Number of full pages of eight; integer division drops the partial page, which is added
        // after the loop.
        int size = itemList.size() / 8;

        for (int i = 0; i < size; i++) {
            speedDialItemList.add(itemList.subList(i * 8, (i + 1) * 8));
        }

        // Items left after the full pages, from 0 to 7; a page is added only when some remain, so
        // no empty page ever appears.
        int unCompleteSize = itemList.size() % 8;
        if (unCompleteSize != 0) {
            speedDialItemList.add(itemList.subList(size * 8, (size * 8) + unCompleteSize));
        }

        return speedDialItemList;
    }

    @Override
    public List<SpeedDialItem> getSearchEngines() {
        // Read once, so all six items compare against the same value; the order in which items are
        // added here is the order callers receive.
        String searchEngineUrl = getSearchEngineUrl();

        List<SpeedDialItem> list = new ArrayList<>();

        // An item is checked only when its URL resource equals the stored engine URL exactly; when
        // the stored URL matches none of the six, no item is checked.
        list.add(new SpeedDialItem()
                .setName(context.getString(R.string.common_google))
                .setIconId(R.mipmap.browser_safe_search_google_icon)
                .setClickUrl(context.getString(R.string.common_search_google_url))
                .setChecked(context.getString(R.string.common_search_google_url).equals(searchEngineUrl)));

        list.add(new SpeedDialItem()
                .setName(context.getString(R.string.common_baidu))
                .setIconId(R.mipmap.browser_safe_search_baidu_icon)
                .setClickUrl(context.getString(R.string.common_search_baidu_url))
                .setChecked(context.getString(R.string.common_search_baidu_url).equals(searchEngineUrl)));


        list.add(new SpeedDialItem()
                .setName(context.getString(R.string.common_yahoo))
                .setIconId(R.mipmap.browser_safe_search_yahoo_icon)
                .setClickUrl(context.getString(R.string.common_search_yahoo_url))
                .setChecked(context.getString(R.string.common_search_yahoo_url).equals(searchEngineUrl)));

        list.add(new SpeedDialItem()
                .setName(context.getString(R.string.common_bing))
                .setIconId(R.mipmap.browser_safe_search_bing_icon)
                .setClickUrl(context.getString(R.string.common_search_bing_url))
                .setChecked(context.getString(R.string.common_search_bing_url).equals(searchEngineUrl)));

        list.add(new SpeedDialItem()
                .setName(context.getString(R.string.common_aol))
                .setIconId(R.mipmap.browser_safe_search_aol_icon)
                .setClickUrl(context.getString(R.string.common_search_aol_url))
                .setChecked(context.getString(R.string.common_search_aol_url).equals(searchEngineUrl)));

        list.add(new SpeedDialItem()
                .setName(context.getString(R.string.common_duckduckgo))
                .setIconId(R.mipmap.browser_safe_search_duck_icon)
                .setClickUrl(context.getString(R.string.common_search_duckduckgo_url))
                .setChecked(context.getString(R.string.common_search_duckduckgo_url).equals(searchEngineUrl)));

        return list;
    }

    @Override
    public String buildSearchUrl(boolean replaceMode, String signUrl, String keyword) {
        if (replaceMode) {
            if (!keyword.contains("http://") && !keyword.contains("https://")) {
                keyword = "http://" + keyword;
            }
        } else {
            // In search mode the keyword is URL-encoded into the template.
            keyword = replacePlaceholders(signUrl, keyword);
        }
        return keyword;
    }

    @Override
    public String buildHotWordUrl(String signUrl, HotWord hotWord) {
        // The word is URL-encoded, so reserved characters in it stay part of the query.
        return replacePlaceholders(signUrl, hotWord.getWord());
    }

    /**
     * Fills a template by plain string replacement; tokens absent from the template are skipped
     * and other brace text stays as it is. Example: the template q={query}&l={local} with the
     * query a b becomes q=a%20b&l= followed by the value from DeviceUtils.getLocal.
     */
    private String replacePlaceholders(String signUrl, String queryText) {
        String result = signUrl;

        // The query goes in URL-encoded, so braces in its text are not taken for the other tokens.
        // Each token is replaced at every occurrence.
        if (signUrl.contains("{query}")) {
            result = signUrl.replace("{query}", Uri.encode(queryText));
        }

        if (result.contains("{local}")) {
            result = result.replace("{local}", DeviceUtils.getLocal(context));
        }

        // The {aid} and {device_id} tokens both receive the same Android ID from DeviceUtils.
        if (result.contains("{aid}")) {
            result = result.replace("{aid}", DeviceUtils.getAndroidId(context));
        }

        if (result.contains("{device_id}")) {
            result = result.replace("{device_id}", DeviceUtils.getAndroidId(context));
        }

        return result;
    }

    /**
     * Until setSearchEngineUrl stores a value, the engine defaults to the common search resource
     * URL.
     */
    public String getSearchEngineUrl() {
        return storage.getString("SEARCH_ENGINE_URL", context.getString(R.string.common_search_url));
    }

    @Override
    public void setSearchEngineUrl(String url) {
        // getSearchUrl prefers this value over the config URL, and getSearchEngines and
        // getSearchEngineIcon compare it for exact equality, so only a value equal to an engine
        // URL resource is recognised as that engine.
        storage.put("SEARCH_ENGINE_URL", url);
    }


    @Override
    public boolean isSearchBarShown() {
        // False until setSearchBarShown stores a value.
        return storage.getBoolean("SEARCH_BAR_SHOW", false);
    }

    @Override
    public void setSearchBarShown(boolean shown) {
        storage.put("SEARCH_BAR_SHOW", shown);
    }

    @Override
    public boolean isMoreHotShown() {
        // Defaults to true, unlike the other flags.
        return storage.getBoolean("SEARCH_MENU_MORE", true);
    }

    @Override
    public void setMoreHotShown(boolean shown) {
        storage.put("SEARCH_MENU_MORE", shown);
    }

    @Override
    public boolean isShortcutClicked() {
        // False until setShortcutClicked stores a value; nothing here resets it afterwards.
        return storage.getBoolean("SEARCH_CLICK_SHORTCUT", false);
    }

    @Override
    public void setShortcutClicked(boolean clicked) {
        storage.put("SEARCH_CLICK_SHORTCUT", clicked);
    }

    public HotWordResult getHotWordData() {
        // With nothing stored, a new HotWordResult is returned instead of null, so
        // getHotWordGroups always has an object to read.
        String jsonContent = storage.getString("SEARCH_NEW_HOT_WORD_DATA", "");
        if (TextUtils.isEmpty(jsonContent)) {
            return new HotWordResult();
        } else {
            return gson.fromJson(jsonContent, HotWordResult.class);
        }
    }

    @Override
    public void saveHotWords(HotWordResult hotWordResult) {
        // Replaces all stored hot-word data; getHotWordGroups reads it on its next call.
        storage.put("SEARCH_NEW_HOT_WORD_DATA", gson.toJson(hotWordResult));
    }

    /**
     * With nothing stored this builds 12 default tiles, which getSpeedDialPages shows as one full
     * page and one page of 4.
     */
    public SpeedDialResponse getCommonUrlData() {
        String jsonContent = storage.getString("COMMON_URL_DATA", "");
        if (TextUtils.isEmpty(jsonContent)) {
            // These defaults are built on every call and never written back, so the key stays
            // empty until saveSpeedDials runs.
            SpeedDialResponse speedDialResponse = new SpeedDialResponse();

            List<SpeedDialItem> speedDialItemList = new ArrayList<>();

            // The bookmarks tile leads the defaults, matching the tile saveSpeedDials puts at
            // index 0 of server data.
            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_bookmarks))
                    .setIconId(R.mipmap.browser_safe_bookmarks_icon)
                    .setClickUrl(context.getString(R.string.common_bookmarks_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_facebook))
                    .setIconId(R.mipmap.browser_safe_facebook_icon)
                    .setClickUrl(context.getString(R.string.common_facebook_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_youtube))
                    .setIconId(R.mipmap.browser_safe_youtube_icon)
                    .setClickUrl(context.getString(R.string.common_youtube_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_amazon))
                    .setIconId(R.mipmap.browser_safe_amazon_icon)
                    .setClickUrl(context.getString(R.string.common_amazon_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_magazine))
                    .setIconId(R.mipmap.browser_safe_news_icon)
                    .setClickUrl(context.getString(R.string.common_magazine_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_macys))
                    .setIconId(R.mipmap.browser_safe_macys_icon)
                    .setClickUrl(context.getString(R.string.common_macys_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_booking))
                    .setIconId(R.mipmap.browser_safe_booking_icon)
                    .setClickUrl(context.getString(R.string.common_booking_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_homedepot))
                    .setIconId(R.mipmap.browser_safe_homedepot_icon)
                    .setClickUrl(context.getString(R.string.common_homedepot_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_google))
                    .setIconId(R.mipmap.browser_safe_google_icon)
                    .setClickUrl(context.getString(R.string.common_google_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_yahoo))
                    .setIconId(R.mipmap.browser_safe_yahoo_icon)
                    .setClickUrl(context.getString(R.string.common_yahoo_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_twitter))
                    .setIconId(R.mipmap.browser_safe_twitter_icon)
                    .setClickUrl(context.getString(R.string.common_twitter_url)));

            speedDialItemList.add(new SpeedDialItem()
                    .setName(context.getString(R.string.common_ebay))
                    .setIconId(R.mipmap.browser_safe_ebay_icon)
                    .setClickUrl(context.getString(R.string.common_ebay_url)));

            speedDialResponse.setSpeedDials(speedDialItemList);

            return speedDialResponse;
        } else {
            return gson.fromJson(jsonContent, SpeedDialResponse.class);
        }
    }

    @Override
    public void saveSpeedDials(SpeedDialResponse speedDialResponse) {
        // The passed response's own list is changed in place: the bookmarks tile is inserted at
        // index 0 before serialising, so both the stored list and the caller's object gain one
        // item. The list must therefore accept add.
        speedDialResponse.getSpeedDials().add(0, new SpeedDialItem()
                .setName(context.getString(R.string.common_bookmarks))
                .setIconId(R.mipmap.browser_safe_bookmarks_icon)
                .setClickUrl(context.getString(R.string.common_bookmarks_url)));

        storage.put("COMMON_URL_DATA", gson.toJson(speedDialResponse));
    }

    /**
     * Returns 0 until setSpeedDialsUpdateTime is called, so callers can treat 0 as never fetched.
     */
    @Override
    public long getSpeedDialsUpdateTime() {
        return storage.getLong("COMMON_URL_DATA_LAST_TIME", 0L);
    }

    @Override
    public void setSpeedDialsUpdateTime(long updateTime) {
        // The value is stored as given; this class never compares it with the clock, so callers
        // decide the unit and the staleness rule.
        storage.put("COMMON_URL_DATA_LAST_TIME", updateTime);
    }

    /**
     * This reads the key written by setHotWordsUpdateTime and returns 0 until the first write.
     */
    @Override
    public long getHotWordsUpdateTime() {
        return storage.getLong("SEARCH_HOT_WORD_DATA_LAST_TIME", 0L);
    }

    @Override
    public void setHotWordsUpdateTime(long updateTime) {
        storage.put("SEARCH_HOT_WORD_DATA_LAST_TIME", updateTime);
    }

    @Override
    public int getSearchEngineIcon() {
        // Starts at the DuckDuckGo icon, so any engine URL that matches none of the resources,
        // including the default from getSearchEngineUrl when it equals none of them, shows that
        // icon.
        int resId = R.mipmap.browser_safe_search_duck_icon;
        String searchEngineUrl = getSearchEngineUrl();
        if (searchEngineUrl.equals(context.getString(R.string.common_search_google_url))) {
            resId = R.mipmap.browser_safe_search_google_icon;
        } else if (searchEngineUrl.equals(context.getString(R.string.common_search_baidu_url))) {
            resId = R.mipmap.browser_safe_search_baidu_icon;
        } else if (searchEngineUrl.equals(context.getString(R.string.common_search_yahoo_url))) {
            resId = R.mipmap.browser_safe_search_yahoo_icon;
        } else if (searchEngineUrl.equals(context.getString(R.string.common_search_bing_url))) {
            resId = R.mipmap.browser_safe_search_bing_icon;
        } else if (searchEngineUrl.equals(context.getString(R.string.common_search_aol_url))) {
            resId = R.mipmap.browser_safe_search_aol_icon;
        } else if (searchEngineUrl.equals(context.getString(R.string.common_search_duckduckgo_url))) {
            // DuckDuckGo keeps the default icon
        }

        return resId;
    }

    @Override
    public Observable<HotWordResult> fetchHotWords() {
        Map<String, Object> params = buildCommonParams();

        // The result is not stored here; saveHotWords and setHotWordsUpdateTime are the matching
        // writes.
        return searchApi.fetchHotWords(params);
    }

    @Override
    public Observable<ResponseBody> submitReport(String keyword, String title, String coverImageUrl, String source, boolean isBookmark) {
        // Each text value is URL-encoded as UTF-8 with URLEncoder, which writes spaces as plus
        // signs, unlike the %20 that Uri.encode gives in replacePlaceholders.
        SearchParams searchParams = new SearchParams();

        String timestamp;
        String appId;
        String searchUrl;
        String hotWordUrl;
        try {
            // keyword, title and source are reassigned to their encoded forms, so the emptiness
            // and source checks below see encoded text.
            keyword = URLEncoder.encode(keyword, "UTF-8");
            // A null or empty cover image URL is not encoded and is left out of the parameters
            // below.
            if (!TextUtils.isEmpty(coverImageUrl)) {
                coverImageUrl = URLEncoder.encode(coverImageUrl, "UTF-8");
            }
            title = URLEncoder.encode(title, "UTF-8");

            // Encoding a run of digits leaves it unchanged; the timestamp is milliseconds since
            // the epoch.
            timestamp = URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8");
            appId = URLEncoder.encode("free.messenger.chat.social.apps.weixin.whatsapp", "UTF-8");
            // Both URLs are resolved now, with their resource fallbacks, though only one of them
            // is sent.
            searchUrl = URLEncoder.encode(getSearchUrl(), "UTF-8");
            hotWordUrl = URLEncoder.encode(getHotWordUrl(), "UTF-8");

            source = URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Values not encoded yet are sent as they are
            CrashReport.postCatchedException(e);
            timestamp = String.valueOf(System.currentTimeMillis());
            appId = "free.messenger.chat.social.apps.weixin.whatsapp";
            searchUrl = getSearchUrl();
            hotWordUrl = getHotWordUrl();
        }

        searchParams.setKeyword(keyword);
        if (!TextUtils.isEmpty(coverImageUrl)) {
            searchParams.setCoverImageUrl(coverImageUrl);
        }
        if (!TextUtils.isEmpty(title)) {
            // The title is set only when non-empty; encoding an empty title still yields an empty
            // string, so it is skipped.
            searchParams.setTitle(title);
        }
        searchParams.setTimestamp(timestamp);
        searchParams.setAppId(appId);
        if (!isBookmark) {
            // The browser and lock-screen search sources report the search URL; every other source
            // reports the hot-word URL, and bookmark reports carry no search URL at all.
            if (TextUtils.equals(source, "source_browser_search") || TextUtils.equals(source, "source_locker_screen_search")) {
                searchParams.setSearchUrl(searchUrl);
            } else {
                searchParams.setSearchUrl(hotWordUrl);
            }
        }

        searchParams.setSource(source);

        // Unset fields of SearchParams are whatever getMap produces for them; this method only
        // fills the fields chosen above.
        Map<String, Object> params = searchParams.getMap();

        return searchApi.report(params);
    }

    public Observable<List<SearchSuggestion>> fetchBookmarks() {
        // The bookmarks are read when this method runs, not when the observable is subscribed, and
        // are emitted as one list.
        return Observable.from(getBookmarkList())
                .toList();
    }

    public Observable<String> addBookmark(String title, String url, boolean hotWord) {
        // A fresh list parsed from storage; it is only written back when a new entry is added.
        List<SearchSuggestion> searchSuggestions = getBookmarkList();

        // Duplicates are detected by URL. An existing URL leaves storage untouched, yet an empty
        // string is still returned.
        if (!containsBookmark(searchSuggestions, url)) {
            SearchSuggestion searchSuggestion = new SearchSuggestion();
            searchSuggestion.setUrl(url);
            searchSuggestion.setTitle(title);
            searchSuggestion.setHotWord(hotWord);
            // New bookmarks go to the end, so the stored order is the order of addition.
            searchSuggestions.add(searchSuggestion);

            SuggestionList suggestionList = new SuggestionList();
            suggestionList.setSuggestions(searchSuggestions);
            storage.put("BROWSE_BOOK_MARKES", gson.toJson(suggestionList));
        }

        // The emitted value carries no data; it only tells the caller the call has finished.
        return Observable.just("");
    }

    public Observable<List<SearchSuggestion>> removeBookmarks(List<SearchSuggestion> removeSearchSuggestions) {
        List<SearchSuggestion> currentSearchSuggestions = getBookmarkList();

        if (currentSearchSuggestions.size() == removeSearchSuggestions.size()) {
            currentSearchSuggestions.clear();
        } else {
            // Every stored entry is compared by URL with the removal list, and an entry matching
            // any of them is removed. Example: stored A, B, C with B to remove: at i equal to 1 B
            // is removed, i drops to 0, the loop moves to 1 and checks C, leaving A, C.
            for (int i = 0; i < currentSearchSuggestions.size(); i++) {
                SearchSuggestion searchSuggestion = currentSearchSuggestions.get(i);
                for (SearchSuggestion removeSeachSuggestion : removeSearchSuggestions) {
                    if (searchSuggestion.getUrl().equals(removeSeachSuggestion.getUrl())) {
                        currentSearchSuggestions.remove(i);
                        // Recheck the element that moved into this index
                        i--;
                        break;
                    }
                }

            }
        }

        // The list is saved even when nothing matched, and the returned list is the one just
        // stored.
        saveBookmarks(currentSearchSuggestions);

        return Observable.from(currentSearchSuggestions).toList();
    }

    private void saveBookmarks(List<SearchSuggestion> searchSuggestions) {
        // Replaces the stored list under the same key that addBookmark writes and getBookmarkList
        // reads.
        SuggestionList suggestionList = new SuggestionList();
        suggestionList.setSuggestions(searchSuggestions);
        storage.put("BROWSE_BOOK_MARKES", gson.toJson(suggestionList));
    }

    public void removeBookmark(String url) {
        List<SearchSuggestion> currentSearchSuggestions = getBookmarkList();

        // Only the first entry with this URL is removed; with no match the unchanged list is still
        // written back.
        for (int i = 0; i < currentSearchSuggestions.size(); i++) {
            SearchSuggestion searchSuggestion = currentSearchSuggestions.get(i);
            if (url.equals(searchSuggestion.getUrl())) {
                currentSearchSuggestions.remove(i);
                break;
            }
        }

        saveBookmarks(currentSearchSuggestions);
    }

    public void saveSearchClickHomeTime() {
        // Stores wall-clock milliseconds; clearSearchClickHomeTime writes 0, the same value
        // getSearchClickHomeTime returns when nothing was saved.
        storage.put("BROWSE_SEARCH_CLICK_HOME_TIME", System.currentTimeMillis());
    }

    public void clearSearchClickHomeTime() {
        storage.put("BROWSE_SEARCH_CLICK_HOME_TIME", 0L);
    }

    public boolean isBookmarked(String url) {
        return containsBookmark(getBookmarkList(), url);
    }

    public Long getSearchClickHomeTime() {
        // Boxed from the stored long, so 0 means either never saved or cleared.
        return storage.getLong("BROWSE_SEARCH_CLICK_HOME_TIME", 0L);
    }

    /**
     * url must not be null, because equals is called on it; stored entries with a null URL just
     * don't match.
     */
    private boolean containsBookmark(List<SearchSuggestion> searchSuggestions, String url) {
        boolean contains = false;

        for (SearchSuggestion searchSuggestion : searchSuggestions) {
            if (url.equals(searchSuggestion.getUrl())) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    public List<SearchSuggestion> getBookmarkList() {
        // Each call returns a new list parsed from storage, so callers may change it freely but
        // must go through a save path for changes to persist.
        List<SearchSuggestion> searchSuggestions = new ArrayList<>();

        String jsonContent = storage.getString("BROWSE_BOOK_MARKES", "");
        if (!TextUtils.isEmpty(jsonContent)) {
            SuggestionList suggestionList = gson.fromJson(jsonContent, SuggestionList.class);
            searchSuggestions = suggestionList.getSuggestions();
        }

        return searchSuggestions;
    }

    @Override
    public HotWordGroups getHotWordGroups() {
        // Read from storage on every call, so grouping always reflects the last saveHotWords.
        HotWordResult hotWordResult = getHotWordData();

        HotWordGroups hotWordGroups = new HotWordGroups();

        List<List<HotWord>> wordGroupsList = new ArrayList<>();

        // Only valid words are shuffled, and only full groups of nine are made. Example: 20 valid
        // words give size 2, groups covering 0 to 9 and 9 to 18, and the last two shuffled words
        // are not shown; fewer than nine valid words give no groups. The shuffle makes groups
        // differ between calls.
        List<HotWord> hotWordList = shuffleHotWords(hotWordResult.getHotWords());

        int size = hotWordList.size() / 9;
        for (int i = 0; i < size; i++) {
            wordGroupsList.add(hotWordList.subList(i * 9, (i + 1) * 9));
        }

        hotWordGroups.setHotWords(wordGroupsList);

        return hotWordGroups;
    }

    private List<HotWord> shuffleHotWords(List<HotWord> rawHotWords) {
        List<HotWord> currentHotWords = filterValidHotWords(rawHotWords);

        List<HotWord> newHotWords = new ArrayList<>();

        // Marks which indices have been taken; its length equals the filtered list, so the redraw
        // loop below always finds a free index while the outer loop runs.
        boolean[] visitedCache = new boolean[currentHotWords.size()];
        for (int i = 0; i < currentHotWords.size(); i++) {
            Random random = new Random();
            // Draws indices at random and redraws any already used, so each valid word is taken
            // exactly once and the result is a permutation. Example with three words: draws of 2,
            // 2, 0, 1 take 2, redraw the repeat, then take 0 and 1, giving the order 2, 0, 1. An
            // empty list skips the loop.
            int index = random.nextInt(currentHotWords.size());
            while (visitedCache[index]) {
                index = random.nextInt(currentHotWords.size());
            }
            visitedCache[index] = true;
            newHotWords.add(currentHotWords.get(index));
        }

        return newHotWords;
    }

    private List<HotWord> filterValidHotWords(List<HotWord> currentHotWords) {
        // Keeps the original order; only the shuffle afterwards reorders.
        List<HotWord> hotWords = new ArrayList<>();

        for (int i = 0; i < currentHotWords.size(); i++) {
            HotWord hotWord = currentHotWords.get(i);
            if (isValidHotWord(hotWord)) {
                hotWords.add(hotWord);
            }
        }

        return hotWords;
    }

    private boolean isValidHotWord(HotWord hotWord) {
        // A word counts as valid only when it has a non-empty cover image URL, so words without an
        // image never reach the groups.
        return !TextUtils.isEmpty(hotWord.getCoverImageUrl());
    }

    private Map<String, Object> buildCommonParams() {
        ReportParams reportParams = new ReportParams();
        // The country code of the configuration locale, lowercased; the app ID and the version
        // code 42 below are fixed values.
        reportParams.setLan(context.getResources().getConfiguration().locale.getCountry().toLowerCase());
        reportParams.setAppId("free.messenger.chat.social.apps.weixin.whatsapp");
        reportParams.setAppVersionCode(String.valueOf(42));
        reportParams.setOsv(String.valueOf(Build.VERSION.SDK_INT));
        // Milliseconds at the moment the map is built, which is why each fetch rebuilds it.
        reportParams.setTimestamp(String.valueOf(System.currentTimeMillis()));

        String androidId = DeviceUtils.getAndroidId(context);
        String local = DeviceUtils.getLocal(context);

        // aid and device_id both carry the Android ID and are left unset when it is empty; local
        // is likewise set only when non-empty.
        if (!TextUtils.isEmpty(androidId)) {
            reportParams.setAid(androidId);
            reportParams.setDeviceId(androidId);
        }

        if (!TextUtils.isEmpty(local)) {
            reportParams.setLocal(local);
        }

        return reportParams.getParams();
    }
}

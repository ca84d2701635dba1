/*
 * Tests SearchRepository's local behaviour: speed-dial paging, hot-word grouping, search URL
 * building, engine selection, bookmark storage and report submission. Each test builds a new
 * repository on the application context after TestApps.prepareHost. Only the report test uses a
 * network. It writes a stub report.json under a temporary folder, serves it with ConfigServer and
 * inspects the raw query strings the server recorded. Reactive results are forced to finish with
 * toBlocking().single(), so the assertions run after the work is done.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.search;

import android.content.Context;

import com.google.gson.Gson;

import configserver.ConfigServer;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWord;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordGroups;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SpeedDialItem;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;
    private SearchRepository repository;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        context = RuntimeEnvironment.getApplication();
        repository = new SearchRepository(context);
    }

    @Test
    public void speedDialsComeInPagesOfEight() {
        // Twelve built-in tiles are split into pages of eight, which gives pages of 8 and 4. The
        // first tile on the first page is the bookmarks entry.
        List<List<SpeedDialItem>> pages = repository.getSpeedDialPages();
        assertEquals(2, pages.size());
        assertEquals(8, pages.get(0).size());
        assertEquals(4, pages.get(1).size());
        assertEquals(context.getString(R.string.common_bookmarks), pages.get(0).get(0).getName());
    }

    @Test
    public void theTwitterTileOpensTwitter() {
        // Page 1, index 2 is the eleventh tile overall, because page 0 holds tiles 1 to 8.
        SpeedDialItem twitter = repository.getSpeedDialPages().get(1).get(2);
        assertEquals(context.getString(R.string.common_twitter), twitter.getName());
        assertEquals("https://mobile.twitter.com/", twitter.getClickUrl());
        assertEquals(R.mipmap.browser_safe_twitter_icon, twitter.getIconId());
    }

    @Test
    public void hotWordsWithACoverComeInFullGroupsOfNine() {
        StringBuilder json = new StringBuilder("{\"hot_words\":[");
        for (int i = 0; i < 21; i++) {
            // Every tenth entry (i = 9 and i = 19) gets an empty cover, which leaves 19 of 21
            // words with covers. Grouping by nine then keeps two full groups, 18 words, and drops
            // the one left over.
            String cover = i % 10 == 9 ? "" : "https://img.example/" + i;
            json.append(i > 0 ? "," : "").append("{\"word\":\"w").append(i).append("\",\"cover_image_url\":\"").append(cover).append("\"}");
        }
        // The JSON is built by hand and parsed with Gson, so the repository receives the same
        // model type a server response would give.
        repository.saveHotWords(new Gson().fromJson(json.append("]}").toString(), HotWordResult.class));

        HotWordGroups groups = repository.getHotWordGroups();
        assertEquals(2, groups.getHotWords().size());
        for (List<HotWord> group : groups.getHotWords()) {
            assertEquals(9, group.size());
            for (HotWord word : group) {
                assertFalse(word.getCoverImageUrl().isEmpty());
            }
        }
    }

    @Test
    public void placeholdersAreFilledAndALinkOnlyGetsAScheme() {
        String template = "https://s.example/q={query}&l={local}&a={aid}&d={device_id}";
        // Both {aid} and {device_id} are filled with the Android id, and {local} with
        // DeviceUtils.getLocal. The expected string is therefore built from the same helpers.
        String id = DeviceUtils.getAndroidId(context);
        String local = DeviceUtils.getLocal(context);
        assertEquals("https://s.example/q=cats&l=" + local + "&a=" + id + "&d=" + id,
                repository.buildSearchUrl(false, template, "cats"));
        // The query is percent-encoded with spaces as %20 rather than +. The &, # and ? characters
        // are escaped so they cannot split the URL.
        assertEquals("https://s.example/q=fish%20%26%20chips%20%231%3F",
                repository.buildSearchUrl(false, "https://s.example/q={query}", "fish & chips #1?"));
        assertEquals("http://example.org", repository.buildSearchUrl(true, template, "example.org"));
        assertEquals("https://example.org", repository.buildSearchUrl(true, template, "https://example.org"));

        HotWord word = new Gson().fromJson("{\"word\":\"sun\"}", HotWord.class);
        // A hot word parsed without a cover still builds a URL, here from the repository's default
        // hot-word template.
        assertEquals("https://www.google.com/search?q=sun", repository.buildHotWordUrl(repository.getHotWordUrl(), word));
    }

    @Test
    public void theChosenEngineIsListedCheckedUsedAndGivesItsIcon() {
        // Six engines are listed, and the first is checked by default with its matching icon.
        assertEquals(6, repository.getSearchEngines().size());
        assertTrue(repository.getSearchEngines().get(0).isChecked());
        assertEquals(R.mipmap.browser_safe_search_google_icon, repository.getSearchEngineIcon());

        String bing = context.getString(R.string.common_search_bing_url);
        // Selecting by URL string moves the check to the engine at index 3 and clears it on the
        // first engine.
        repository.setSearchEngineUrl(bing);
        assertTrue(repository.getSearchEngines().get(3).isChecked());
        assertFalse(repository.getSearchEngines().get(0).isChecked());
        assertEquals(R.mipmap.browser_safe_search_bing_icon, repository.getSearchEngineIcon());

        // A URL that matches no listed engine still yields an icon: the duck icon acts as the
        // fallback.
        repository.setSearchEngineUrl("https://unknown.example/?q={query}");
        assertEquals(R.mipmap.browser_safe_search_duck_icon, repository.getSearchEngineIcon());
    }

    @Test
    public void bookmarksAreKeptOncePerUrlAndRemovedOneOrAll() {
        repository.addBookmark("Example", "https://example.org/", false);
        // This call repeats the previous URL, so the entry is kept once with its first title. That
        // is why the list has three entries and starts with Example.
        repository.addBookmark("Again", "https://example.org/", false);
        repository.addBookmark("Other", "https://other.example/", true);
        repository.addBookmark("Third", "https://third.example/", false);
        List<SearchSuggestion> marks = repository.getBookmarkList();
        assertEquals(3, marks.size());
        assertEquals("Example", marks.get(0).getTitle());
        assertTrue(repository.isBookmarked("https://other.example/"));

        repository.removeBookmark("https://other.example/");
        assertFalse(repository.isBookmarked("https://other.example/"));

        SearchSuggestion third = new SearchSuggestion();
        third.setUrl("https://third.example/");
        // removeBookmarks matches by URL, so a bare SearchSuggestion with only the URL set removes
        // the stored entry. The call emits the list that remains.
        List<SearchSuggestion> left = repository.removeBookmarks(Collections.singletonList(third)).toBlocking().single();
        assertEquals(1, left.size());
        assertEquals("https://example.org/", left.get(0).getUrl());

        SearchSuggestion unrelated = new SearchSuggestion();
        unrelated.setUrl("https://unrelated.example/");
        // Passing only a URL that is not stored emits an empty list rather than the one remaining
        // bookmark, and the store is empty afterwards. This is the remove-all case the test name
        // refers to.
        assertEquals(0, repository.removeBookmarks(Collections.singletonList(unrelated)).toBlocking().single().size());
        assertEquals(0, repository.getBookmarkList().size());
    }

    @Test
    public void reportsCarryTheSearchUrlByTheirSource() throws Exception {
        java.io.File search = new java.io.File(folder.getRoot(), "api/search");
        search.mkdirs();
        java.nio.file.Files.write(new java.io.File(search, "report.json").toPath(), "{}".getBytes("UTF-8"));
        // The folder holds api/search/report.json, so every report request gets an empty JSON
        // object back.
        ConfigServer server = new ConfigServer(0, folder.getRoot());
        System.setProperty("messenger.api.host", server.host());
        try {
            // The host property is set before prepareHost runs and before the reporting repository
            // is built, so that repository talks to this server.
            TestApps.prepareHost();
            SearchRepository reporting = new SearchRepository(context);
            reporting.saveSearchConfig(new free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.SearchConfig.Builder()
                    .withSearchUrl("https://s.example/?q={query}").withHotWordUrl("https://h.example/?q={query}").build());
            // Three reports are sent: a search with no cover, a hot word with a cover, and a
            // search with the last flag set to true.
            reporting.submitReport("a b", "T", "", "source_browser_search", false).toBlocking().single();
            reporting.submitReport("w", "T", "https://img.example/1", "source_browser_hot_word", false).toBlocking().single();
            reporting.submitReport("m", "T", "", "source_browser_search", true).toBlocking().single();
        } finally {
            System.clearProperty("messenger.api.host");
            server.stop();
        }
        List<String> queries = new ArrayList<>();
        for (URI uri : server.requests()) {
            queries.add(uri.getRawQuery());
        }
        // URLEncoder produces form encoding, which matches the raw query, so a plain contains
        // check works on the encoded template.
        String searchUrl = java.net.URLEncoder.encode("https://s.example/?q={query}", "UTF-8");
        String hotWordUrl = java.net.URLEncoder.encode("https://h.example/?q={query}", "UTF-8");
        // In form encoding the space in a b arrives as +, and a search-source report carries the
        // search template as search_url.
        assertTrue(queries.get(0), queries.get(0).contains("keyword=a+b") && queries.get(0).contains("search_url=" + searchUrl));
        assertFalse(queries.get(0), queries.get(0).contains("cover_image_url"));
        // A hot-word report carries the hot-word template instead and includes cover_image_url,
        // which a search report without a cover leaves out entirely.
        assertTrue(queries.get(1), queries.get(1).contains("search_url=" + hotWordUrl) && queries.get(1).contains("cover_image_url="));
        // With the final flag true, no search_url parameter is sent at all.
        assertFalse(queries.get(2), queries.get(2).contains("search_url"));
    }
}

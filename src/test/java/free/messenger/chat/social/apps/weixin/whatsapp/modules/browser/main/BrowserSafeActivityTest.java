/*
 * Tests the browser start page, BrowserSafeActivity, against a local ConfigServer that records
 * report requests and hot words seeded through SearchRepository. setUp writes a report.json file
 * under api/search, starts the server, points the messenger.api.host system property at it, and
 * stores ten hot words before the activity is built, so the page shows them on creation. Each test
 * clicks a view, then reads the next started activity from the application's shadow and, where a
 * search is reported, polls the server's recorded requests. tearDown clears the property and stops
 * the server, so the next test starts from a fresh host.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import configserver.ConfigServer;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.model.HotWordResult;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.animation.circle.CircleImageView;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks.BookMarksActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.widget.bgabanner.BGABanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserSafeActivityTest {
    /**
     * Gives each test its own root directory for the files the ConfigServer serves, removed after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ConfigServer server;
    private BrowserSafeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApps.prepareHost();
        // The server serves files from this root, so api/search/report.json answers the report
        // path that awaitReport checks.
        File search = new File(folder.getRoot(), "api/search");
        search.mkdirs();
        Files.write(new File(search, "report.json").toPath(), "{}".getBytes("UTF-8"));
        // The server is constructed with 0 and the temporary root; its actual address comes from
        // host().
        server = new ConfigServer(0, folder.getRoot());
        // Must be set before the activity is built, so that reports go to this server.
        System.setProperty("messenger.api.host", server.host());
        // Builds a hot-word result with ten entries: entry i has word "wi", title "Title i",
        // keyword "ki" and a cover image URL ending in i.
        StringBuilder words = new StringBuilder("{\"hot_words\":[");
        for (int i = 0; i < 10; i++) {
            words.append(i > 0 ? "," : "").append("{\"word\":\"w").append(i).append("\",\"title\":\"Title ").append(i)
                    .append("\",\"keyword\":\"k").append(i).append("\",\"cover_image_url\":\"https://img.example/").append(i).append("\"}");
        }
        // Stores the hot words before the activity starts, so the content banner is filled as soon
        // as setup runs.
        new SearchRepository(RuntimeEnvironment.getApplication())
                .saveHotWords(new Gson().fromJson(words.append("]}").toString(), HotWordResult.class));
        activity = Robolectric.buildActivity(BrowserSafeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the property before stopping the server, so no later test points at a closed
        // port.
        System.clearProperty("messenger.api.host");
        server.stop();
    }

    private SearchSuggestion nextSearch() {
        // Reads the start record through the application shadow, asserts that the next start is
        // the search page, and returns the SearchSuggestion it carries.
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BrowseSearchActivity.class.getName(), next.getComponent().getClassName());
        return (SearchSuggestion) next.getSerializableExtra("SEARCH_CONTENT");
    }

    private URI awaitReport() throws Exception {
        // The report arrives asynchronously, so this polls until the server has recorded at least
        // one request, then checks the path of the first.
        TestApps.waitFor(() -> server.requests().size() > 0);
        URI report = server.requests().get(0);
        assertEquals("/api/search/report", report.getPath());
        return report;
    }

    /**
     * Reaches into the banner's first page only: the ViewPager is the banner's first child, its
     * first child holds the grid, and the row at the given index is returned.
     */
    private static View pageItem(BGABanner banner, int recyclerId, int index) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        RecyclerView grid = ((ViewGroup) pager.getChildAt(0)).findViewById(recyclerId);
        return grid.getChildAt(index);
    }

    @Test
    public void aTypedSearchOpensTheSearchPageAndIsReported() throws Exception {
        activity.findViewById(R.id.browser_safe_search_tv).performClick();
        SearchLayout overlay = activity.findViewById(R.id.browser_safe_search_layout);
        assertTrue(overlay.isShow());
        EditText field = overlay.findViewById(R.id.browser_safe_search_etv);
        field.setText("cats");
        // Pressing DONE on the field submits the typed text.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);

        SearchSuggestion search = nextSearch();
        // With no engine chosen, the typed word goes into a Google search URL, and the title is
        // the raw word.
        assertEquals("https://www.google.com/search?q=cats", search.getUrl());
        assertEquals("cats", search.getTitle());
        assertFalse(search.isHotWord());
        assertFalse(overlay.isShow());
        String query = awaitReport().getRawQuery();
        // The query itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(query, query.contains("source=source_browser_search"));
        assertTrue(query, query.contains("keyword=cats"));
    }

    @Test
    public void aHotWordOpensItsSearchAndATileOpensItsSite() throws Exception {
        // Takes the first tile of the first page of the hot-word banner.
        View hotWord = pageItem((BGABanner) activity.findViewById(R.id.browser_safe_content_banner),
                R.id.browser_safe_banner_recycle, 0);
        hotWord.findViewById(R.id.browser_safe_hot_word_layout).performClick();

        SearchSuggestion search = nextSearch();
        assertTrue(search.isHotWord());
        // Which word lands first on the page is not fixed, so the regex accepts any of w0 to w9.
        assertTrue(search.getUrl(), search.getUrl().matches("https://www\\.google\\.com/search\\?q=w\\d"));
        assertTrue(awaitReport().getRawQuery().contains("source=source_browser_hot_word"));

        // In the header banner, tile 1 opens the mobile Facebook site, while tile 0, used in the
        // next test, opens the bookmarks.
        pageItem((BGABanner) activity.findViewById(R.id.browser_safe_header_banner),
                R.id.browser_safe_header_recycle, 1).findViewById(R.id.browser_safe_grid_icon_layout).performClick();
        SearchSuggestion tile = nextSearch();
        assertEquals("https://m.facebook.com/", tile.getUrl());
        assertEquals("Facebook", tile.getTitle());
    }

    @Test
    public void theBookmarksTileAndMenuEntryOpenTheBookmarks() {
        pageItem((BGABanner) activity.findViewById(R.id.browser_safe_header_banner),
                R.id.browser_safe_header_recycle, 0).findViewById(R.id.browser_safe_grid_icon_layout).performClick();
        assertEquals(BookMarksActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.browser_safe_more_layout).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.browse_menu_bookmarks_llyt).performClick();
        assertEquals(BookMarksActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMoreMenuAddsTheShortcutAndTogglesTheNotificationBar() {
        activity.findViewById(R.id.browser_safe_more_layout).performClick();
        // Opening the menu hides browser_safe_more_hot_view.
        assertEquals(View.GONE, activity.findViewById(R.id.browser_safe_more_hot_view).getVisibility());
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.browse_menu_add_shortcut_llyt).performClick();

        // The shortcut is requested by broadcast, and it is named after the string
        // browser_safe_sub_title.
        Intent shortcut = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(activity.getString(R.string.browser_safe_sub_title), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // Choosing an entry closes the popup menu.
        assertFalse(menu.isShowing());

        // The menu is opened again because the previous choice closed it.
        activity.findViewById(R.id.browser_safe_more_layout).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.browse_menu_open_notify_llyt).performClick();
        // A new repository instance reads the stored flag, which shows the toggle was persisted
        // rather than only held in the activity.
        assertTrue(new SearchRepository(activity).isSearchBarShown());
    }

    @Test
    public void backClosesTheOverlayFirstThenAnimatesAndFinishes() {
        activity.findViewById(R.id.browser_safe_search_tv).performClick();
        // With the search overlay open, back only closes the overlay and leaves the activity
        // running.
        activity.onBackPressed();
        SearchLayout overlay = activity.findViewById(R.id.browser_safe_search_layout);
        assertFalse(overlay.isShow());
        assertFalse(activity.isFinishing());

        // One second of looper time passes before the second press, so all work posted by the
        // first press has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The second press adds a CircleImageView as the top child of the decor view, and the
        // activity finishes only after two more seconds of looper time.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof CircleImageView);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}

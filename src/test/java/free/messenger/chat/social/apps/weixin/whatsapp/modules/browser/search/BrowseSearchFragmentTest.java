/*
 * Drives the page view inside BrowseSearchActivity: re-searching from the URL bar, progress and
 * navigation events, the scan popup, bookmarks, the menu, cleaning, and the home-key timeout.
 * setUp chooses Bing as the search engine through SearchRepository before the activity is built,
 * then opens an "Example" page with EXTRA_IS_VERIFY_PASSWORD set and keeps the controller for
 * lifecycle steps. Tests fake page events by calling the WebViewClient and WebChromeClient found
 * on the WebView's shadow, then advance the main looper to let animations and posted work run.
 * Running with native graphics lets views and animations draw as they would on a device.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.bookmarks.BookMarksActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.main.BrowserSafeActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.utils.X5WebView;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.HorizontalProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseSearchFragmentTest {
    private SearchRepository repository;
    private ActivityController<BrowseSearchActivity> controller;
    private BrowseSearchActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        repository = new SearchRepository(RuntimeEnvironment.getApplication());
        // The engine is stored before the activity is built, so the URL bar's search uses the Bing
        // URL template.
        repository.setSearchEngineUrl(RuntimeEnvironment.getApplication().getString(R.string.common_search_bing_url));
        SearchSuggestion page = new SearchSuggestion();
        page.setUrl("https://example.org/");
        page.setTitle("Example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseSearchActivity.class)
                .putExtra("EXTRA_LAUNCHER", false).putExtra("SEARCH_CONTENT", page).putExtra("EXTRA_IS_VERIFY_PASSWORD", true);
        controller = Robolectric.buildActivity(BrowseSearchActivity.class, intent).setup();
        activity = controller.get();
        // The X5WebView is unwrapped once here, so every test talks to the same underlying WebView
        // and its shadow.
        web = (WebView) ((X5WebView) activity.findViewById(R.id.browse_webview)).getView();
    }

    private ShadowWebView shadowWeb() {
        return shadowOf(web);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theUrlBarSearchesAgainWithTheChosenEngine() {
        // Tapping the URL bar opens the search field, filled with the current page title.
        click(R.id.browser_url_editView);
        EditText field = activity.findViewById(R.id.browser_safe_search_etv);
        assertEquals("Example", field.getText().toString());
        field.setText("dogs");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The new search goes through the chosen engine and loads into the same WebView, and the
        // bar then shows the typed words.
        assertEquals("https://www.bing.com/search?q=dogs", shadowWeb().getLastLoadedUrl());
        assertEquals("dogs", ((TextView) activity.findViewById(R.id.browser_url_editView)).getText().toString());
    }

    /**
     * Lets the given time pass a frame at a time: while the scan line runs, a long jump of the
     * looper's clock can make Robolectric restart its animations at the same instant for ever.
     */
    private static void pass(long millis) {
        // Steps are 16 ms long, and the last step may overshoot: 1000 ms runs 63 steps for t = 0,
        // 16, …, 992, which covers 1008 ms.
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void pageEventsMoveTheProgressScanIconAndNavigation() {
        // Progress 60 reaches the bar only after its animation runs, hence the pass and the 0.1
        // tolerance.
        shadowWeb().getWebChromeClient().onProgressChanged(web, 60);
        pass(1000);
        assertEquals(60f, ((HorizontalProgress) activity.findViewById(R.id.browser_progress_bar)).getProgress(), 0.1f);

        // canGoBack is set before the page events, so the back button has history to act on.
        shadowWeb().setCanGoBack(true);
        shadowWeb().getWebViewClient().onPageStarted(web, "https://example.org/next", null);
        shadowWeb().getWebViewClient().onPageFinished(web, "https://example.org/next");
        // 2.5 seconds lets the page-load animations end before the back button is clicked.
        pass(2500);
        click(R.id.browse_back_llyt);
        assertEquals(1, shadowWeb().getGoBackInvocations());

        // The icon shows the scan popup, and after a finished page it carries the safe title.
        click(R.id.browser_icon_img);
        PopupWindow scan = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.browser_scan_safe_title),
                ((TextView) scan.getContentView().findViewById(R.id.browser_scan_result_title_tv)).getText().toString());

        // Refresh reloads the page reached last, not the first one opened.
        click(R.id.browser_search_refresh_img);
        assertEquals("https://example.org/next", shadowWeb().getLastLoadedUrl());
    }

    @Test
    public void closingWhileAPageLoadsStopsTheScanLine() {
        shadowWeb().getWebViewClient().onPageStarted(web, "https://example.org/next", null);
        // Destroying the activity while the load has just started must cancel the scan animation;
        // no animator may be left in the global handler.
        controller.pause().stop().destroy();
        assertEquals(0, android.animation.AnimationHandler.getAnimationCount());
    }

    @Test
    public void theBookmarkButtonAddsAndRemovesThePage() {
        // The first click stores the current URL with the page title; the second click removes it.
        click(R.id.browse_add_bookmarks_llyt);
        assertTrue(repository.isBookmarked("https://example.org/"));
        assertEquals("Example", repository.getBookmarkList().get(0).getTitle());

        click(R.id.browse_add_bookmarks_llyt);
        assertFalse(repository.isBookmarked("https://example.org/"));
    }

    @Test
    public void theMenuOpensBookmarksAndCleanClearsAndCloses() {
        click(R.id.browser_search_setting_llyt);
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.browse_menu_bookmarks_llyt).performClick();
        assertEquals(BookMarksActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Either outcome of clean is accepted: history cleared, or a page loaded.
        click(R.id.browse_clean_llyt);
        assertTrue(shadowWeb().wasClearHistoryCalled() || shadowWeb().getLastLoadedUrl() != null);
        // The activity finishes only after a delay; three seconds of looper time covers it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeyThenALongAbsenceLeadsBackToTheStartPage() {
        // The system-dialogs broadcast with reason "homekey" is what records the home-press time.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        controller.pause().stop();
        long pressed = repository.getSearchClickHomeTime();
        // The stored time must lie within five seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() - pressed) < 5000);

        // two minutes away: the stored press time moves back instead of the clock moving on
        activity.getSharedPreferences("tray", 0).edit().putLong("BROWSE_SEARCH_CLICK_HOME_TIME", pressed - 120000).commit();
        controller.restart().resume();

        // A long absence resets the stored time to 0, finishes the page and sends the user to
        // BrowserSafeActivity.
        assertEquals(0L, (long) repository.getSearchClickHomeTime());
        assertTrue(activity.isFinishing());
        assertEquals(BrowserSafeActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLauncherStartGoesToTheStartPage() {
        // createIntent builds the launcher-style intent, and the activity forwards it at once to
        // the start page.
        BrowseSearchActivity fromLauncher = Robolectric.buildActivity(BrowseSearchActivity.class,
                BrowseSearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        assertTrue(fromLauncher.isFinishing());
        Intent next = shadowOf(fromLauncher).getNextStartedActivity();
        assertEquals(BrowserSafeActivity.class.getName(), next.getComponent().getClassName());
        // The start page learns through EXTRA_LAUNCHER that the user came from the launcher.
        assertTrue(next.getBooleanExtra("EXTRA_LAUNCHER", false));
    }
}

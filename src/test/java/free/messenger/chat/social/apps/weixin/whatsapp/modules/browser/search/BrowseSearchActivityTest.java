/*
 * Checks the two ways BrowseSearchActivity gets its first page: from a SearchSuggestion extra with
 * EXTRA_LAUNCHER false, or from the data URI of an ACTION_VIEW intent. In both cases, the URL the
 * wrapped WebView last loaded is read back through its shadow.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.suggestion.SearchSuggestion;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.utils.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseSearchActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
    }

    /**
     * X5WebView wraps a WebView, which getView exposes; the cast lets Robolectric's WebView shadow
     * report the last loaded URL.
     */
    private static String loadedUrl(BrowseSearchActivity activity) {
        X5WebView web = activity.findViewById(R.id.browse_webview);
        return shadowOf((WebView) web.getView()).getLastLoadedUrl();
    }

    @Test
    public void opensTheSuggestedPage() {
        SearchSuggestion page = new SearchSuggestion();
        page.setUrl("https://example.org/");
        page.setTitle("Example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseSearchActivity.class)
                .putExtra("EXTRA_LAUNCHER", false).putExtra("SEARCH_CONTENT", page);
        BrowseSearchActivity activity = Robolectric.buildActivity(BrowseSearchActivity.class, intent).setup().get();

        assertEquals("https://example.org/", loadedUrl(activity));
        // The URL bar shows the page title, not its URL.
        assertEquals("Example", ((TextView) activity.findViewById(R.id.browser_url_editView)).getText().toString());
    }

    @Test
    public void aDataUriStartOpensThatPage() {
        // Only the action, the data URI and the target class are set, with no extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"))
                .setClass(RuntimeEnvironment.getApplication(), BrowseSearchActivity.class);
        BrowseSearchActivity activity = Robolectric.buildActivity(BrowseSearchActivity.class, intent).setup().get();

        assertEquals("https://example.com/a", loadedUrl(activity));
    }
}

/*
 * Checks the browser's search-engine setting screen under Robolectric by reading the rows its
 * RecyclerView has laid out, clicking one, and checking the radio buttons and the URL that a
 * freshly made SearchRepository then builds. The repository is created after the click and is
 * never given the activity, so the choice must persist somewhere the repository reads.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.setting;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserSafeSettingActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
    }

    @Test
    public void listsSixEnginesAndTheChoiceIsUsedByTheNextSearch() {
        BrowserSafeSettingActivity activity = Robolectric.buildActivity(BrowserSafeSettingActivity.class).setup().get();
        RecyclerView engines = activity.findViewById(R.id.browser_safe_setting_search_recycle);
        // getChildCount counts row views laid out, not adapter items, so this holds only while all
        // six rows fit the default portrait screen.
        assertEquals(6, engines.getChildCount());
        assertEquals("Yahoo", ((TextView) engines.getChildAt(2).findViewById(R.id.browser_safe_linear_title_tv)).getText().toString());

        // Child index equals adapter position because the list has not scrolled; index 2 is the
        // Yahoo row checked above.
        engines.getChildAt(2).performClick();

        assertTrue(((RadioButton) engines.getChildAt(2).findViewById(R.id.browser_safe_linear_radiobtn)).isChecked());
        // Selection is exclusive: choosing row 2 must leave row 0's radio off.
        assertFalse(((RadioButton) engines.getChildAt(0).findViewById(R.id.browser_safe_linear_radiobtn)).isChecked());
        SearchRepository repository = new SearchRepository(RuntimeEnvironment.getApplication());
        assertEquals("https://search.yahoo.com/search?p=cats",
                repository.buildSearchUrl(false, repository.getSearchUrl(), "cats"));
    }

    @Test
    @Config(qualifiers = "land")
    public void anEngineIsChosenWhileOthersAreOffScreen() {
        BrowserSafeSettingActivity activity = Robolectric.buildActivity(BrowserSafeSettingActivity.class).setup().get();
        RecyclerView engines = activity.findViewById(R.id.browser_safe_setting_search_recycle);
        // In landscape not all six rows are laid out, so this checks that choosing works while
        // some rows are still unbound off screen.
        assertTrue(engines.getChildCount() < 6);

        engines.getChildAt(1).performClick();

        assertTrue(((RadioButton) engines.getChildAt(1).findViewById(R.id.browser_safe_linear_radiobtn)).isChecked());
    }
}

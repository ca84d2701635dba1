/*
 * Tests ConfigManager's staleness rule and the fetch path started by the browser search page,
 * against a local ConfigServer that serves canned files from stubs/configserver/data. setUp
 * publishes the server's address through the messenger.api.host system property before any app
 * code runs. tearDown clears the property and stops the server, so later tests never see this
 * address. The second test counts the requests the server recorded to show that, once the search
 * page has fetched its data, a newly built ConfigManager does not fetch it again.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.config;

import android.content.Intent;

import configserver.ConfigServer;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.search.SearchRepository;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.search.BrowseSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        TestApps.prepareHost();
        server = new ConfigServer(0, new File("stubs/configserver/data"));
        System.setProperty("messenger.api.host", server.host());
    }

    @After
    public void tearDown() {
        System.clearProperty("messenger.api.host");
        server.stop();
    }

    @Test
    public void dataOlderThanSixHoursIsStale() {
        // With now set to 100 staleness periods, a timestamp of 0 is far past the limit. A
        // timestamp exactly one period old is still fresh, and one millisecond older is stale, so
        // the boundary is exclusive.
        long now = 100 * ConfigManager.STALE_MILLIS;
        assertTrue(ConfigManager.isStale(0L, now));
        assertFalse(ConfigManager.isStale(now - ConfigManager.STALE_MILLIS, now));
        assertTrue(ConfigManager.isStale(now - ConfigManager.STALE_MILLIS - 1, now));
    }

    @Test
    public void theSearchPageFetchesStaleDataOnceAndTheStartPageShowsIt() throws Exception {
        final SearchRepository repository = new SearchRepository(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseSearchActivity.class);
        Robolectric.buildActivity(BrowseSearchActivity.class, intent).setup();

        TestApps.waitFor(() -> repository.getHotWordsUpdateTime() != 0 && repository.getSpeedDialsUpdateTime() != 0
                && repository.getSearchUrl().contains("bing"));
        // The count is read only after all three polled values have arrived, and it becomes the
        // baseline for the final check.
        assertEquals(3, server.requests().size());
        assertEquals("https://www.bing.com/search?q={query}", repository.getSearchUrl());
        assertEquals(10, repository.getCommonUrlData().getSpeedDials().size());
        assertEquals("Wikipedia", repository.getCommonUrlData().getSpeedDials().get(1).getName());
        assertEquals(2, repository.getHotWordGroups().getHotWords().size());

        // A fresh ConfigManager sees the update times just written as not stale. The sleep gives
        // any background fetch time to reach the server, and the count must still be three
        // afterwards.
        new ConfigManager(RuntimeEnvironment.getApplication());
        Thread.sleep(200);
        assertEquals(3, server.requests().size());
    }
}

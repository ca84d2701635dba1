/*
 * Checks AppScanner against packages installed on the Robolectric package manager and against the
 * fixed AppCatalog arrays. The first test installs two packages whose names only contain catalog
 * entries, plus one unrelated package, and then scans twice. It reads the AppInfo table to show
 * that matching is by substring and that a repeat scan adds no rows. The second test builds the
 * free-app list and checks that the label, icon and URL at one index belong together.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.scanner;

import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.catalog.AppCatalog;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppScannerTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
    }

    @Test
    public void aCatalogEntryMatchesAsSubstringAndRecordsOnePackage() {
        TestApps.install("com.whatsapp.w4b", "WhatsApp Business");
        TestApps.install("com.facebook.katana.beta", "Facebook beta");
        // This package matches no catalog entry, so it must be absent from the saved rows.
        TestApps.install("com.example.notes", "Notes");

        AppScanner.getInstance(RuntimeEnvironment.getApplication()).saveInstalledApps();
        AppScanner.getInstance(RuntimeEnvironment.getApplication()).saveInstalledApps();

        List<AppInfo> apps = DatabaseManager.getInstance().getSession().getAppInfoDao().loadAll();
        assertEquals(2, apps.size());
        assertEquals("com.facebook.katana.beta", apps.get(0).getPackageName());
        assertEquals("com.whatsapp.w4b", apps.get(1).getPackageName());
    }

    @Test
    public void freeAppsPairNameIconAndUrlByIndex() {
        List<FreeAppsInfo> apps = AppScanner.getInstance(RuntimeEnvironment.getApplication()).createFreeAppsInfos(-1);

        assertEquals(48, apps.size());
        assertEquals("Meetup", apps.get(47).getLabel());
        // The icon is compared with the same index in AppCatalog.icons. Adding or reordering
        // entries in one catalog array without the others breaks this pairing.
        assertEquals(AppCatalog.icons[47], apps.get(47).getIconRes());
        assertEquals("https://www.meetup.com/", apps.get(47).getUrl());
    }
}

/*
 * Tests the first-run scan SplashActivity performs and its timed hand-over to MainActivity. On the
 * first launch, the installed messenger packages are written through the AppInfoDao of the shared
 * DatabaseManager session, and the FIRST_INIT_APPS_DATA_KEY flag is cleared. The activity then
 * starts MainActivity and finishes once four seconds of main-looper time have passed. When the
 * flag is already false, no scan runs and the table stays empty. setUp prepares the host and the
 * phone's package list before each activity is built.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Intent;

import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
        TestApps.installPhoneApps();
    }

    @Test
    public void firstLaunchStoresInstalledMessengersAndHandsOverToMainAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        List<String> stored = new ArrayList<>();
        // Collects the package name of every stored row, so the checks below do not depend on row
        // order.
        for (AppInfo app : DatabaseManager.getInstance().getSession().getAppInfoDao().loadAll()) {
            stored.add(app.getPackageName());
        }
        assertTrue(stored.contains("com.whatsapp"));
        assertTrue(stored.contains("org.telegram.messenger"));
        // Packages that are not messengers must be left out of the stored list.
        assertFalse(stored.contains("com.example.notes"));
        assertFalse(PreferenceUtils.getBoolean(splash, "FIRST_INIT_APPS_DATA_KEY", true));

        // Advances the looper clock to 100 ms short of the delay; nothing may have started yet,
        // which pins the delay from below.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 100 ms reaches exactly 4000 ms, which pins the delay from above: the next start
        // must be MainActivity, and the splash must be finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesDoNotScanAgain() {
        // Clears the flag before the activity exists, which makes this launch look like a later
        // one.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "FIRST_INIT_APPS_DATA_KEY", false);

        Robolectric.buildActivity(SplashActivity.class).setup();

        AppInfoDao dao = DatabaseManager.getInstance().getSession().getAppInfoDao();
        // A count of zero shows the scan was skipped entirely, not merely that it found no
        // messengers.
        assertEquals(0, dao.count());
    }
}

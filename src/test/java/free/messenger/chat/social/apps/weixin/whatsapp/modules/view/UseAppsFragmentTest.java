/*
 * Checks the main screen's app grid and OpenTempActivity, the short screen a grid tap opens before
 * launching the app, under Robolectric. setUp stores Telegram with launch count 1 and WhatsApp
 * with 3. Each grid row shows its count and share of all counts, and an Add app tile ends the
 * grid. A tap raises the stored count at once and opens OpenTempActivity, which shows the new
 * count, then later launches the package and finishes; back pressed before that launches nothing.
 * A package-removed broadcast drops the row, and the notification row opens listener settings with
 * an overlay notice.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.MainActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.OpenTempActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UseAppsFragmentTest {
    private AppInfoDao dao;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        TestApps.installPhoneApps();
        dao = DatabaseManager.getInstance().getSession().getAppInfoDao();
        dao.insert(new AppInfo(null, "org.telegram.messenger", 0L, 1, 0));
        dao.insert(new AppInfo(null, "com.whatsapp", 0L, 3, 0));
    }

    @Test
    public void gridShowsCountsAndOpeningAnAppCountsItAndLaunchesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.use_apps_recyclerview);

        // Three children: the two stored apps and the Add app tile; WhatsApp comes first though it
        // was stored second.
        assertEquals(3, grid.getChildCount());
        assertEquals("WhatsApp", text(grid, 0, R.id.label_tv));
        // The share is the row's count over the sum of counts: 3 / (3 + 1) = 75%, and 1 / 4 = 25%
        // for Telegram.
        assertEquals("3x (75%)", text(grid, 0, R.id.times_percent_tv));
        assertEquals("Telegram", text(grid, 1, R.id.label_tv));
        assertEquals("1x (25%)", text(grid, 1, R.id.times_percent_tv));
        assertEquals("Add app", text(grid, 2, R.id.label_tv));

        grid.getChildAt(1).performClick();

        AppInfo telegram = dao.queryBuilder().where(AppInfoDao.Properties.PackageName.eq("org.telegram.messenger")).unique();
        // The count is stored right at the click, before OpenTempActivity runs: 1 becomes 2.
        assertEquals(2, telegram.getLaunchCount());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenTempActivity.class.getName(), open.getComponent().getClassName());

        // The intent MainActivity fired is passed on so OpenTempActivity gets the same extras.
        OpenTempActivity temp = Robolectric.buildActivity(OpenTempActivity.class, open).setup().get();
        // It shows the count after the tap, 2, not the 1 the grid showed before.
        assertEquals("2", ((TextView) temp.findViewById(R.id.count_text_tv)).getText().toString());
        // Within 700 ms of looper time the launch has happened and the activity is finishing.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        Intent launch = shadowOf(temp).getNextStartedActivity();
        assertEquals("org.telegram.messenger", launch.getPackage());
        assertTrue(temp.isFinishing());

        // The grid shows the new count only once the looper has run further.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 2 / (3 + 2) = 40%; Telegram is still row 1, behind WhatsApp's 3.
        assertEquals("2x (40%)", text(grid, 1, R.id.times_percent_tv));
    }

    @Test
    public void backBeforeTheDelayOpensNoApp() {
        // The intent is built by hand with the first stored row under KEY_APP_INFO, so no grid tap
        // and no count change is involved.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OpenTempActivity.class)
                .putExtra("KEY_APP_INFO", dao.loadAll().get(0));
        ActivityController<OpenTempActivity> temp = Robolectric.buildActivity(OpenTempActivity.class, open).setup();

        // Back is pressed and the activity is paused, stopped and destroyed before the looper
        // moves, so one of these steps must drop the pending launch.
        temp.get().onBackPressed();
        temp.pause().stop().destroy();
        // One second is more than the 700 ms that was enough for the launch in the first test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(temp.get()).getNextStartedActivity());
    }

    @Test
    public void aRemovedPackageLosesItsRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The package goes in the data URI as package:NAME; the receiver sees it only when the
        // main looper runs.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.whatsapp")));
        ShadowLooper.idleMainLooper();

        // Only Telegram's row is left, and it moves up to row 0 of the grid.
        assertEquals(1, dao.count());
        RecyclerView grid = main.findViewById(R.id.use_apps_recyclerview);
        assertEquals("Telegram", text(grid, 0, R.id.label_tv));
    }

    @Test
    public void theNotificationRowOpensTheAccessSettingsWithTheOverlayNotice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View row = main.findViewById(R.id.notify_switch_layout);
        assertEquals(android.view.View.VISIBLE, row.getVisibility());

        row.performClick();

        // The settings screen is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(main.getApplication()).getNextStartedActivity().getAction());
        // The notice lives in a separate window, so it is found by scanning window roots rather
        // than the activity's views.
        android.view.View notice = overlayNotice();
        assertEquals(android.view.View.VISIBLE, notice.getVisibility());
        notice.performClick();
        // The window goes away only after the looper runs, so it is checked after idling.
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertNull(overlayNotice());
    }

    /**
     * Returns button_know from the first window root that holds it, or null when none does; null
     * shows the notice has gone.
     */
    private static android.view.View overlayNotice() {
        for (android.view.View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.button_know) != null) {
                return root.findViewById(R.id.button_know);
            }
        }
        return null;
    }

    /**
     * Reads a TextView in the grid's row-th laid-out child; with no scrolling that is the row-th
     * item.
     */
    private static String text(RecyclerView grid, int row, int id) {
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }
}

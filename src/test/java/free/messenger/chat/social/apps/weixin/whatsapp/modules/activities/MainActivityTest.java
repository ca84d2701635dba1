/*
 * Covers MainActivity end to end: its tabs and alarm service, the remote control and update
 * config, ad banners across pause and resume, sharing, the rating prompt and the notification
 * service. serve writes control.json and update.json under api/messenger in a temporary folder and
 * points messenger.api.host at a ConfigServer over that folder. tearDown clears the property and
 * stops any server still held. Results that depend on the network arrive in the background, so
 * tests poll with TestApps.waitFor, or sleep and idle the main looper, before asserting.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.messenger.screenlocklibrary.LockScreen;
import com.messenger.screenlocklibrary.prefs.PrefsUtil;

import configserver.ConfigServer;
import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.view.UseAppsFragment;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null unless serve was called. tearDown checks for null because some tests never start
     * a server and one stops it early.
     */
    private ConfigServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestApps.prepareHost();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("messenger.api.host");
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String control, String update) throws Exception {
        File messenger = new File(folder.getRoot(), "api/messenger");
        messenger.mkdirs();
        Files.write(new File(messenger, "control.json").toPath(), control.getBytes("UTF-8"));
        Files.write(new File(messenger, "update.json").toPath(), update.getBytes("UTF-8"));
        server = new ConfigServer(0, folder.getRoot());
        System.setProperty("messenger.api.host", server.host());
    }

    /**
     * Builds the control payload with fixed rates and only version_code varying, so each test can
     * place the remote version above or equal to the app's own.
     */
    private static String control(int versionCode) {
        return "{\"data\":{\"impression_times_rate\":0.5,\"banner_bottom_rate\":0.25,\"banner_item_rate\":0.75,"
                + "\"version_code\":" + versionCode + ",\"lock_ads_refresh\":30,\"splash_inner_times_rate\":0.3,"
                + "\"notify_message_rate\":0.2}}";
    }

    /**
     * Only force_version varies. latest_version is fixed at 45 and the update package at
     * com.example.next, which later show up in the About intent and the store link.
     */
    private static String update(int forceVersion) {
        return "{\"data\":{\"force_version\":" + forceVersion + ",\"latest_version\":45,\"path\":\"com.example.next\"}}";
    }

    @Test
    public void showsThreeTabsAndStartsTheAlarmService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(2).getIcon());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter().getCount());
        // Startup launches AlarmManagerService and schedules exactly one alarm.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals("free.messenger.chat.social.apps.weixin.whatsapp.service.AlarmManagerService",
                service.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void remoteConfigIsStoredAndANewerVersionTurnsTheLockOnAndReachesAbout() throws Exception {
        serve(control(43), update(40));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits until both the update package and the version code are stored, because they come
        // from different files and either may arrive first.
        TestApps.waitFor(() -> PreferenceUtils.getString(context, "update_package_name", "").equals("com.example.next")
                && PreferenceUtils.getFloat(context, "version_code", 0f) == 43f);
        assertEquals(0.5f, PreferenceUtils.getFloat(context, "impression_times_rate", 1f), 0f);
        assertEquals(0.25f, PreferenceUtils.getFloat(context, "banner_bottom_rate", 1f), 0f);
        // A remote version_code of 43 is above the app's 42. It turns on the lock flag in both
        // preference stores and starts LockScreen.
        assertTrue(PreferenceUtils.getBoolean(context, "FLAG_LOCK_FUCTION_OFF_ON", false));
        assertTrue(PrefsUtil.getBoolean(context, "settings_battery_lock_key", false));
        assertTrue(LockScreen.isStarted());
        // A force_version of 40 is below the app version, so the force flag is stored as false and
        // no update dialog appears.
        assertFalse(PreferenceUtils.getBoolean(context, "force_version", true));
        assertNull(ShadowDialog.getLatestDialog());

        main.findViewById(R.id.about_item).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        // The About row passes the remote latest_version, 45, as the lastest_version extra.
        assertEquals(45, about.getIntExtra("lastest_version", 0));
    }

    @Test
    public void versionFlagsStayOffUpToThisVersionAndAForceVersionShowsTheUpdateDialog() throws Exception {
        // With both values at 42, the version does not exceed the app's own, so the lock flags
        // stay off. A force_version that reaches 42 still sets the force flag and shows the update
        // dialog.
        serve(control(42), update(42));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestApps.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && PreferenceUtils.getFloat(context, "version_code", 0f) == 42f);
        assertFalse(PreferenceUtils.getBoolean(context, "FLAG_LOCK_FUCTION_OFF_ON", true));
        assertFalse(PrefsUtil.getBoolean(context, "SETTINGS_SAFE_LOCK_KEY", true));
        assertTrue(PreferenceUtils.getBoolean(context, "force_version", false));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Install opens the store page for the update package and finishes MainActivity. The
        // looper is idled so the posted work runs first.
        dialog.findViewById(R.id.install).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.next", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTheServerDownNothingChanges() throws Exception {
        serve(control(43), update(40));
        // Stopping the server before the activity starts makes every request fail. The sleep and
        // looper idle give those failures time to arrive, and none of them may change a
        // preference, show a dialog or finish the activity.
        server.stop();
        server = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0f, PreferenceUtils.getFloat(context, "version_code", 0f), 0f);
        assertFalse(PreferenceUtils.getBoolean(context, "FLAG_LOCK_FUCTION_OFF_ON", true));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loadedAdsShowAndBannersPreloadedWhileAwayShowOnReturn() {
        // Setting NativeAd.fill makes ads load, which adds an ad entry to each list. The used-apps
        // list shows view type -100 at position 1, and the free list grows from 48 to 49.
        com.ads.NativeAd.fill = true;
        TestApps.installPhoneApps();
        DatabaseManager.getInstance().getSession().getAppInfoDao().insert(new AppInfo(null, "com.whatsapp", 0L, 1, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView used = main.findViewById(R.id.use_apps_recyclerview);
        assertEquals(-100, used.getAdapter().getItemViewType(1));
        RecyclerView free = main.findViewById(R.id.see_all_recyclerview);
        assertEquals(49, free.getAdapter().getItemCount());
        ViewGroup usedBanner = banner(main, UseAppsFragment.class);
        ViewGroup freeBanner = banner(main, AppListFragment.class);
        // Closing both banners empties their containers. Banners reloaded after the clicks send
        // the activity away must not attach while it is stopped. They must appear only once it
        // restarts and resumes.
        usedBanner.findViewById(R.id.ad_close).performClick();
        freeBanner.findViewById(R.id.ad_close).performClick();

        used.getChildAt(0).performClick();
        free.getChildAt(1).performClick();
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, usedBanner.getChildCount() + freeBanner.getChildCount());
        controller.restart().resume();
        assertEquals(1, usedBanner.getChildCount());
        assertEquals(1, freeBanner.getChildCount());
    }

    /**
     * Returns the bottom ad container of the first attached fragment of the given type. If no such
     * fragment is attached, it fails the test with the type's name.
     */
    private static ViewGroup banner(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.bottom_ads_container);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void shareMenuOffersTheStoreLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.share_item));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share action starts a chooser. The real share intent is its EXTRA_INTENT, and that
        // intent's text holds the store link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=free.messenger.chat.social.apps.weixin.whatsapp"));
    }

    @Test
    public void theSecondVisitAsksForARating() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first visit must not prompt for a rating. On the second visit, after 1.5 seconds of
        // looper time, the rating dialog is shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ok).performClick();

        // Accepting the rating stores HAS_RATE_APP as false and opens this app's store page.
        // mainPageCount counts both MainActivity creations.
        assertFalse(PreferenceUtils.getBoolean(context, "HAS_RATE_APP", true));
        assertEquals("market://details?id=free.messenger.chat.social.apps.weixin.whatsapp",
                shadowOf(second).getNextStartedActivity().getDataString());
        assertEquals(2, MessengerApplication.mainPageCount);
    }

    @Test
    public void theAlarmServiceShowsTheNotificationUnlessSwitchedOff() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(free.messenger.chat.social.apps.weixin.whatsapp.service.AlarmManagerService.class)
                .create().startCommand(0, 1);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // With KEY_NOTIFICATION_SWITCH false, the second run leaves no notifications, so the one
        // posted earlier is removed as well.
        PreferenceUtils.putBoolean(context, "KEY_NOTIFICATION_SWITCH", false);
        Robolectric.buildService(free.messenger.chat.social.apps.weixin.whatsapp.service.AlarmManagerService.class)
                .create().startCommand(0, 2);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}

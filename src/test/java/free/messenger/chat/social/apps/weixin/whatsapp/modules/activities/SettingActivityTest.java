/*
 * Drives SettingActivity through Robolectric and checks that tapping a settings row both flips its
 * switch and writes the matching preferences. Each test opens the screen with a different
 * TYPE_SETTINGS value: 0 for the lock row and 1 for the notification row. It then reads the effect
 * back through the preference helpers, the LockScreen state or the shadow NotificationManager.
 * setUp must run first, so the host is prepared before any activity is built.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.messenger.screenlocklibrary.LockScreen;
import com.messenger.screenlocklibrary.prefs.PrefsUtil;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Context context;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity through the full create, start and resume cycle with the row type in the
     * intent, so its views are laid out and findViewById works straight after.
     */
    private SettingActivity open(int type) {
        Intent intent = new Intent(context, SettingActivity.class).putExtra("TYPE_SETTINGS", type);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void theLockRowWritesBothLockKeysAndStartsTheLock() {
        // Type 0 starts with the switch off, so the first click turns the lock on and the second
        // turns it off again.
        SettingActivity settings = open(0);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.setting_switch)).isChecked());

        settings.findViewById(R.id.setting_layout).performClick();

        // Reading with a default of false means a key that was never written fails here, so the
        // click must really store true under both keys.
        assertTrue(PrefsUtil.getBoolean(context, "SETTINGS_SAFE_LOCK_KEY", false));
        assertTrue(PrefsUtil.getBoolean(context, "settings_battery_lock_key", false));
        assertTrue(LockScreen.isStarted());

        settings.findViewById(R.id.setting_layout).performClick();
        // The default flips to true so that a key left unwritten fails the check; only a stored
        // false passes.
        assertFalse(PrefsUtil.getBoolean(context, "SETTINGS_SAFE_LOCK_KEY", true));
        assertFalse(PrefsUtil.getBoolean(context, "settings_battery_lock_key", true));
    }

    @Test
    public void theNotificationSwitchShowsAndRemovesTheNotification() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Type 1 starts with the switch checked, and by then a notification must already be
        // posted, or get(0) below throws.
        SettingActivity settings = open(1);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.setting_switch)).isChecked());
        // Unwraps the notification's PendingIntent through its shadow to get the saved Intent,
        // whose target component must be MainActivity.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        settings.findViewById(R.id.setting_layout).performClick();

        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // The default of true again makes sure false was written, not merely absent.
        assertFalse(PreferenceUtils.getBoolean(context, "KEY_NOTIFICATION_SWITCH", true));
    }
}

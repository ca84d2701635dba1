/*
 * Drives AboutActivity through Robolectric with different values in the lastest_version extra and
 * checks which rows appear and what each row launches. The expected results imply the app's own
 * version code is 42. A larger extra reveals the update row, while an equal or zero value hides
 * it. Started intents are read back one at a time from the activity's shadow, so each click is
 * followed by exactly one getNextStartedActivity.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
    }

    /**
     * Each call builds and fully sets up a new activity, so preference changes made between calls
     * are read when the next one is created.
     */
    private AboutActivity open(int latestVersion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        intent.putExtra("lastest_version", latestVersion);
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void aNewerVersionShowsTheUpdateRowThatOpensTheStore() {
        AboutActivity about = open(43);

        // A value of 43 is above the current version, so the update container is visible and the
        // status text switches to the update string.
        assertEquals(View.VISIBLE, about.findViewById(R.id.continerUpdate).getVisibility());
        assertEquals(about.getString(R.string.version_update),
                ((TextView) about.findViewById(R.id.tvIsLastestVersion)).getText().toString());
        // Clicking the status row opens the store page for this app's own package.
        about.findViewById(R.id.containerIsLastestVersion).performClick();
        assertEquals("market://details?id=free.messenger.chat.social.apps.weixin.whatsapp",
                shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void thisVersionIsTheLatestAndTheLockRowNeedsTheFlag() {
        AboutActivity about = open(42);

        // At 42 the update container is INVISIBLE rather than GONE. The status row is disabled, so
        // it cannot open the store.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.continerUpdate).getVisibility());
        assertFalse(about.findViewById(R.id.containerIsLastestVersion).isEnabled());
        assertEquals(View.GONE, about.findViewById(R.id.container_lock_setting).getVisibility());

        // The lock row stays hidden until FLAG_LOCK_FUCTION_OFF_ON is true. The activity is
        // reopened because the flag is read when the screen is built, so the existing instance
        // would not change.
        PreferenceUtils.putBoolean(about, "FLAG_LOCK_FUCTION_OFF_ON", true);
        about = open(42);
        assertEquals(View.VISIBLE, about.findViewById(R.id.container_lock_setting).getVisibility());
        about.findViewById(R.id.container_lock_setting).performClick();
        // The lock row opens settings with TYPE_SETTINGS 0, while the notification row below uses
        // 1.
        assertEquals(0, shadowOf(about).getNextStartedActivity().getIntExtra("TYPE_SETTINGS", -1));
    }

    @Test
    public void rowsOpenTheirTargets() {
        AboutActivity about = open(0);

        about.findViewById(R.id.container_notify_setting).performClick();
        Intent settings = shadowOf(about).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("TYPE_SETTINGS", -1));

        about.findViewById(R.id.containerFacebook).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));

        about.findViewById(R.id.containerEmailUs).performClick();
        Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());

        about.findViewById(R.id.tvPrivacy).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("privacy_policy"));
        // A null result here proves that each click started exactly one activity.
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}

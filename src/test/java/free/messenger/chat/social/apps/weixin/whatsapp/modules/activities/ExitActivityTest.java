/*
 * Follows the path from pressing back on MainActivity to ExitActivity and back again. setUp
 * installs the phone apps and inserts two AppInfo rows whose fourth constructor argument is 3 and
 * 5, and ExitActivity shows their sum, 8, in its counter. Back on MainActivity starts
 * ExitActivity. ExitActivity's back button then returns to MainActivity and finishes itself.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.activities;

import android.content.Intent;
import android.widget.TextView;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void setUp() {
        TestApps.prepareHost();
        TestApps.installPhoneApps();
        AppInfoDao dao = DatabaseManager.getInstance().getSession().getAppInfoDao();
        // Only the values 3 and 5 in the fourth position feed the expected total of 8.
        dao.insert(new AppInfo(null, "com.whatsapp", 0L, 3, 0));
        dao.insert(new AppInfo(null, "org.telegram.messenger", 0L, 5, 0));
    }

    @Test
    public void backOnMainOpensExitWhichShowsTheSumAndGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        // ExitActivity is built from the captured intent, so whatever MainActivity put into it
        // reaches the exit screen.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        assertEquals("8", ((TextView) exit.findViewById(R.id.count_text_tv)).getText().toString());

        exit.findViewById(R.id.back_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }
}

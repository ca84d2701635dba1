/*
 * Checks the add-app dialog opened from the main screen's drawer under Robolectric. setUp stores
 * two packages, builds MainActivity, clicks the add item and keeps the newest dialog, which every
 * test drives through its search field. Text goes in through type(), which also runs the main
 * looper before any assert. Results are read from the dialog's views, the AppInfoDao rows, the
 * grid on MainActivity and the intent MainActivity starts.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import free.messenger.chat.social.apps.weixin.whatsapp.R;
import free.messenger.chat.social.apps.weixin.whatsapp.TestApps;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfo;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.modules.activities.MainActivity;
import free.messenger.chat.social.apps.weixin.whatsapp.utils.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAppDialogTest {
    private AppInfoDao dao;
    private MainActivity main;
    private Dialog dialog;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        TestApps.installPhoneApps();
        dao = DatabaseManager.getInstance().getSession().getAppInfoDao();
        // WhatsApp and Telegram are stored before the activity is built, so the dialog treats them
        // as already added.
        dao.insert(new AppInfo(null, "com.whatsapp", 0L, 0, 0));
        dao.insert(new AppInfo(null, "org.telegram.messenger", 0L, 0, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_app_item).performClick();
        // getLatestDialog returns the most recent dialog Robolectric saw, so nothing may open
        // another dialog after the click.
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerItemSearchesInstalledAppsAndAddInsertsTheSelectedOne() {
        assertTrue(dialog.isShowing());
        type("not");

        RecyclerView results = dialog.findViewById(R.id.rvAppInstalled);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The test never taps a result, so Add below must act on this single match.
        assertEquals(1, results.getAdapter().getItemCount());
        dialog.findViewById(R.id.btnAdd).performClick();

        assertNotNull(dao.queryBuilder().where(AppInfoDao.Properties.PackageName.eq("com.example.notes")).unique());
        assertFalse(dialog.isShowing());
        // The grid shows the new row only after the main looper runs what the insert posted.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.use_apps_recyclerview);
        // Four children: the two seeded apps, com.example.notes and the trailing Add app tile.
        assertEquals(4, grid.getChildCount());
    }

    @Test
    public void storedAppsAreLeftOutAndAnEmptyFieldClearsTheList() {
        type("a");
        // Every match for "a" is already stored, so the list is hidden (GONE, not just empty) and
        // Add is off.
        assertEquals(View.GONE, dialog.findViewById(R.id.rvAppInstalled).getVisibility());
        assertFalse(dialog.findViewById(R.id.btnAdd).isEnabled());

        type("note");
        assertTrue(dialog.findViewById(R.id.btnAdd).isEnabled());
        // Clearing the field must hide the list again and disable Add, rather than list every app.
        type("");
        assertEquals(View.GONE, dialog.findViewById(R.id.rvAppInstalled).getVisibility());
        assertFalse(dialog.findViewById(R.id.btnAdd).isEnabled());
    }

    @Test
    public void searchOnGooglePlayOpensTheMarketSearch() {
        type("signal");
        dialog.findViewById(R.id.containerSearchOnGooglePlay).performClick();

        Intent market = shadowOf(main).getNextStartedActivity();
        // The typed text goes into the q parameter unchanged, and MainActivity's shadow records
        // the start.
        assertEquals("market://search?q=signal", market.getDataString());
    }

    private void type(String text) {
        ((EditText) dialog.findViewById(R.id.etSearch)).setText(text);
        // Advances the paused main looper by 200 ms so whatever the text change posted with a
        // delay up to that runs first; a shorter wait could assert too early.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}

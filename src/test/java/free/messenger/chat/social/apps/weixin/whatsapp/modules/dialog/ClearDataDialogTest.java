/*
 * Checks the clear-data dialog opened from the main screen's clear item under Robolectric. setUp
 * stores WhatsApp with a launch count of 9 and com.example.notes with 2. Confirming must delete
 * every row and let a fresh scan refill the table, cancelling must leave both rows, and either
 * button dismisses the dialog.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog;

import android.app.Dialog;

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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ClearDataDialogTest {
    private AppInfoDao dao;
    private Dialog dialog;

    @Before
    public void setUp() {
        TestApps.prepareHost();
        TestApps.installPhoneApps();
        dao = DatabaseManager.getInstance().getSession().getAppInfoDao();
        dao.insert(new AppInfo(null, "com.whatsapp", 0L, 9, 0));
        dao.insert(new AppInfo(null, "com.example.notes", 0L, 2, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.clear_item).performClick();
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmDeletesAllRowsAndScansAgain() {
        // No looper is run after the click, so the delete and the rescan both finish inside the
        // click handler.
        dialog.findViewById(R.id.tvOK).performClick();

        // Ordering by package name fixes the indexes: com.whatsapp sorts before
        // org.telegram.messenger.
        List<AppInfo> apps = dao.queryBuilder().orderAsc(AppInfoDao.Properties.PackageName).list();
        // The scan brings back WhatsApp and Telegram only; com.example.notes, stored before, is
        // not restored.
        assertEquals(2, apps.size());
        assertEquals("com.whatsapp", apps.get(0).getPackageName());
        // The row is written fresh by the scan, so the old count of 9 is gone.
        assertEquals(0, apps.get(0).getLaunchCount());
        assertEquals("org.telegram.messenger", apps.get(1).getPackageName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelKeepsTheRows() {
        dialog.findViewById(R.id.tvCancel).performClick();

        assertEquals(2, dao.count());
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks DbMigrationHelper.migrate on an in-memory SQLite database whose APP_INFO table is in an
 * older shape, with an extra OLD_COLUMN and no SORT_ORDER. After migrating with the three DAO
 * classes, the single row must keep its values and gain SORT_ORDER as 0, and FREE_APPS_INFO must
 * exist and be empty.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AddAppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbMigrationHelperTest {

    @Test
    public void upgradeAddsNewColumnsAndKeepsTheRows() {
        // A null path gives an in-memory database that lives only as long as this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE \"APP_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PACKAGE_NAME\" TEXT,"
                + " \"LAUNCH_COUNT\" INTEGER NOT NULL, \"OLD_COLUMN\" TEXT)");
        db.execSQL("INSERT INTO \"APP_INFO\" (\"PACKAGE_NAME\", \"LAUNCH_COUNT\", \"OLD_COLUMN\") VALUES (?, ?, ?)",
                new Object[]{"com.whatsapp", 5, "gone"});

        DbMigrationHelper.migrate(db, AppInfoDao.class, AddAppInfoDao.class, FreeAppsInfoDao.class);

        // Naming SORT_ORDER here throws if migrate did not add the column.
        Cursor cursor = db.rawQuery("SELECT \"PACKAGE_NAME\", \"LAUNCH_COUNT\", \"SORT_ORDER\" FROM \"APP_INFO\"", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("com.whatsapp", cursor.getString(0));
        assertEquals(5, cursor.getInt(1));
        assertEquals(0, cursor.getInt(2));
        cursor.close();
        // This query likewise throws if migrate did not create the FREE_APPS_INFO table.
        assertEquals(0, db.rawQuery("SELECT * FROM \"FREE_APPS_INFO\"", null).getCount());
    }
}

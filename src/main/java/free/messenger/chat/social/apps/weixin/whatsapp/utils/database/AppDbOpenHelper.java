/*
 * Opens the app database through the generated BeanDatabase helper. On any schema version change
 * it hands the three DAO classes to DbMigrationHelper, whatever the old and new version numbers
 * are.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AddAppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.AppInfoDao;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.BeanDatabase;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.FreeAppsInfoDao;

public class AppDbOpenHelper extends BeanDatabase.BeanOpenHelper {
	public AppDbOpenHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DbMigrationHelper.migrate(db, AppInfoDao.class, AddAppInfoDao.class, FreeAppsInfoDao.class);
	}
}

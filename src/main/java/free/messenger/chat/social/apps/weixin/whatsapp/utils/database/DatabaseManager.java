/*
 * Holds one process-wide DAO session over a writable database, which is opened on the calling
 * thread the first time getInstance runs. Double-checked locking on the class, with a volatile
 * field, makes sure concurrent first callers create only one instance.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.database;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.BeanDatabase;
import free.messenger.chat.social.apps.weixin.whatsapp.data.bean.DaoSession;

public class DatabaseManager {
	private DaoSession session;
	private static volatile DatabaseManager instance;
	private BeanDatabase database;

	private DatabaseManager() {
		initDatabase();
	}

	public static DatabaseManager getInstance() {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager();
				}
			}
		}
		return instance;
	}

	private void initDatabase() {
		BeanDatabase.BeanOpenHelper helper = new AppDbOpenHelper(
				MessengerApplication.getInstance(), "pandamessegener");
		database = new BeanDatabase(helper.getWritableDb());
		session = database.newSession();
	}

	public DaoSession getSession() {
		return session;
	}
}

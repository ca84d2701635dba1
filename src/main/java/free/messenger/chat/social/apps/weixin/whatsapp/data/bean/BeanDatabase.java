/*
 * Declares the schema for greenDAO: the three tables, their DAOs and the schema version.
 * createAllTables and dropAllTables act on all three, the constructor registers each DAO so
 * sessions can build them, and BeanOpenHelper creates the tables when a new database file is
 * opened.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema of the app's tables and the entry to its sessions.
 */
public class BeanDatabase extends AbstractDaoMaster {
    /**
     * Passed to the open helper; a database stored with a lower version makes SQLite's helper call
     * onUpgrade, which BeanOpenHelper leaves to its subclass.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Each call only adds its own table; with ifNotExists true, tables that already exist are
     * skipped instead of failing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddAppInfoDao.createTable(db, ifNotExists);
        AppInfoDao.createTable(db, ifNotExists);
        FreeAppsInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AddAppInfoDao.dropTable(db, ifExists);
        AppInfoDao.dropTable(db, ifExists);
        FreeAppsInfoDao.dropTable(db, ifExists);
    }

    public BeanDatabase(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds the DAO's config to daoConfigMap, which every new session is
        // built from; a DAO not registered here cannot be had from a session.
        registerDaoClass(AddAppInfoDao.class);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(FreeAppsInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // A session-scoped identity scope returns the same object for the same row key within one
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables of a new database; an upgrade is the subclass's to handle.
     */
    public abstract static class BeanOpenHelper extends DatabaseOpenHelper {
        public BeanOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because onCreate runs only for a new, empty database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }
}

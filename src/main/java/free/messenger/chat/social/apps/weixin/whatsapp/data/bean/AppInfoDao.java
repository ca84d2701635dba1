/*
 * Maps AppInfo to the APP_INFO table for greenDAO. bindValues writes an entity by column position,
 * readEntity reads one back at the same positions, and updateKeyAfterInsert stores the generated
 * key. Column positions are shared by Properties, the CREATE TABLE statement, bindValues and
 * readEntity, so all four must change together.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_INFO".
 */
public class AppInfoDao extends AbstractDao<AppInfo, Long> {

    public static final String TABLENAME = "APP_INFO";

    /**
     * Properties of entity AppInfo, in column order.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 are the cursor and statement positions used below; the primitive
         * types mark columns that can never be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property LastUsedTime = new Property(2, long.class, "lastUsedTime", false, "LAST_USED_TIME");
        public final static Property LaunchCount = new Property(3, int.class, "launchCount", false, "LAUNCH_COUNT");
        public final static Property SortOrder = new Property(4, int.class, "sortOrder", false, "SORT_ORDER");
    }

    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three numeric columns are NOT NULL because AppInfo holds them as primitives; only
        // the key and package name may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKAGE_NAME\" TEXT," +
                "\"LAST_USED_TIME\" INTEGER NOT NULL ," +
                "\"LAUNCH_COUNT\" INTEGER NOT NULL ," +
                "\"SORT_ORDER\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfo entity) {
        // Clears the reused statement first so a null package name goes in as NULL, not the
        // previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
        // Primitive fields are always bound, with 0 as the value for a new app.
        stmt.bindLong(3, entity.getLastUsedTime());
        stmt.bindLong(4, entity.getLaunchCount());
        stmt.bindLong(5, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start offset; a NULL key reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // Positions offset+0 to offset+4 follow the Properties ordinals; only the key and package
        // name are checked for NULL.
        return new AppInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Builds a full entity, then copies only the fields with setters: id, last-used time and
        // launch count. The package name and sort order in the existing object stay as they were.
        AppInfo read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setLastUsedTime(read.getLastUsedTime());
        entity.setLaunchCount(read.getLaunchCount());
    }

    @Override
    protected final Long updateKeyAfterInsert(AppInfo entity, long rowId) {
        // The row id written back lets later updates target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppInfo entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AppInfo entity) {
        // save() uses this to choose an update over an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the generated key to be written back after insert.
        return true;
    }
}

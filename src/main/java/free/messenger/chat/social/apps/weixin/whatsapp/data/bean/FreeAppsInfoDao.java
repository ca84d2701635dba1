/*
 * Maps FreeAppsInfo to the FREE_APPS_INFO table for greenDAO. bindValues and readEntity both use
 * the column positions declared in Properties, and updateKeyAfterInsert stores the row id SQLite
 * assigns. The four places must keep the same column order.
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
 * DAO for table "FREE_APPS_INFO".
 */
public class FreeAppsInfoDao extends AbstractDao<FreeAppsInfo, Long> {

    public static final String TABLENAME = "FREE_APPS_INFO";

    public static class Properties {
        /**
         * Ordinals 0 to 3 are the positions bindValues and readEntity use; index 0 is the primary
         * key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property IconRes = new Property(2, int.class, "iconRes", false, "ICON_RES");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }

    public FreeAppsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ICON_RES is NOT NULL because it is a primitive int; LABEL and URL may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FREE_APPS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"LABEL\" TEXT," +
                "\"ICON_RES\" INTEGER NOT NULL ," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREE_APPS_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FreeAppsInfo entity) {
        // Clears old bindings so a null label or URL is written as NULL on the reused statement.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // A null id stays unbound so SQLite picks the row id.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getLabel() != null) {
            stmt.bindString(2, entity.getLabel());
        }
        // Always bound, being a primitive.
        stmt.bindLong(3, entity.getIconRes());
        if (entity.getUrl() != null) {
            stmt.bindString(4, entity.getUrl());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FreeAppsInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FreeAppsInfo readEntity(Cursor cursor, int offset) {
        // The NULL check is skipped only for ICON_RES, which the schema makes NOT NULL.
        return new FreeAppsInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, FreeAppsInfo entity, int offset) {
        // Only the key is copied into the existing object; FreeAppsInfo has no setters for its
        // other fields.
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(FreeAppsInfo entity, long rowId) {
        // The row id written back lets later updates find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FreeAppsInfo entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FreeAppsInfo entity) {
        // save() updates when this is true and inserts otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the generated key be written back after insert.
        return true;
    }
}

/*
 * Maps AddAppInfo to the ADD_APP_INFO table for greenDAO. bindValues writes an entity into a
 * statement by column position, readEntity builds one from a cursor at the same positions, and
 * updateKeyAfterInsert stores the generated key. Column order here must match the order in
 * Properties and in the constructor AddAppInfo's readEntity calls.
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
 * DAO for table "ADD_APP_INFO".
 */
public class AddAppInfoDao extends AbstractDao<AddAppInfo, Long> {

    public static final String TABLENAME = "ADD_APP_INFO";

    public static class Properties {
        /**
         * Ordinal 0 is the column's index and true marks it as the primary key, stored in SQLite's
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public AddAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means a deleted row's id is never handed out again; PACKAGE_NAME may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_APP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKAGE_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_APP_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddAppInfo entity) {
        // The statement may be reused, so bindings are cleared first; a null field then goes in as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // A null id is left unbound, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getPackageName() != null) {
            stmt.bindString(2, entity.getPackageName());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddAppInfo entity) {
        // Wraps the raw SQLite statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AddAppInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so +1 reaches PACKAGE_NAME;
        // NULL columns come back as null fields.
        return new AddAppInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, AddAppInfo entity, int offset) {
        // Only the key is refreshed into the existing object, since AddAppInfo has no setter for
        // its package name.
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddAppInfo entity, long rowId) {
        // Writing the row id back lets a later update or delete find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddAppInfo entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AddAppInfo entity) {
        // greenDAO's save() updates the row when this is true and inserts it otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the DAO write the generated key into the entity through updateKeyAfterInsert.
        return true;
    }
}

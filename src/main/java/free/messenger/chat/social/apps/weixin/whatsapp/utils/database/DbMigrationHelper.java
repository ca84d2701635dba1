/*
 * Drives greenDAO schema upgrades in three passes over the given DAOs. First every existing table
 * is backed up into a _TEMP copy. Then all tables are recreated through the DAOs' generated static
 * dropTable and createTable methods. Finally each new table is refilled from its copy and the copy
 * is dropped. The passes must run in this order, because the backup has to exist before dropTable
 * and the refill needs the new table.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the given DAO tables to their current schema and keeps their rows: each table is copied
 * aside, dropped and created anew, and the columns that both versions have are copied back; a
 * new column of a primitive type starts at 0.
 */
public class DbMigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        // Each DaoConfig reads its DAO's table name and properties, which describe the new schema.
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                // A copy left over from an interrupted run is dropped first; otherwise the CREATE
                // would fail.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempName(config) + "\"");
                // CREATE TABLE AS SELECT keeps the rows and column names but no keys or
                // constraints; a table that is new in this version gets no copy.
                db.execSQL("CREATE TABLE \"" + tempName(config) + "\" AS SELECT * FROM \"" + config.tablename + "\"");
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // The flags mean if-exists for dropTable and if-not-exists for createTable, so a
            // missing old table is no error and the new one is always created.
            callTableMethod(daoClass, "dropTable", db, true);
            callTableMethod(daoClass, "createTable", db, false);
        }
        for (DaoConfig config : configs) {
            String temp = tempName(config);
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = columns(db, temp);
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Property property : config.properties) {
                String column = "\"" + property.columnName + "\"";
                // Example: the copy has _id and NAME, and the new properties are _id, NAME, an int
                // COUNT and a String NOTE. The statement becomes INSERT INTO T
                // ("_id","NAME","COUNT") SELECT "_id","NAME",0 FROM T_TEMP, and NOTE is left to
                // its default.
                if (oldColumns.contains(property.columnName)) {
                    columns.add(column);
                    values.add(column);
                } else if (property.type.isPrimitive()) {
                    // a new NOT NULL column of a primitive starts at 0
                    columns.add(column);
                    values.add("0");
                }
            }
            // With no shared column the rows are not copied back, but the copy is still dropped.
            if (!columns.isEmpty()) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + String.join(",", columns) + ") SELECT "
                        + String.join(",", values) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static String tempName(DaoConfig config) {
        return config.tablename + "_TEMP";
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, yet the cursor still reports the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static void callTableMethod(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            // The methods are static, hence the null receiver; a missing one surfaces as an
            // IllegalStateException naming the DAO and the method.
            daoClass.getMethod(name, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(daoClass.getSimpleName() + "." + name, e);
        }
    }
}

/*
 * Opens the "globalLib.db" SQLite database at version 1. On first creation it makes a config table
 * of key/value rows grouped by module. SQLiteOpenHelper calls onCreate only when the database file
 * is new, and calls onUpgrade only when the stored version is below DATABASE_VERSION.
 */
package global.config.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDbHelper extends SQLiteOpenHelper {
    // *********************************************
    // 数据库
    // *********************************************
    private static final String DATABASE_NAME = "globalLib.db";
    private static final int DATABASE_VERSION = 1;
    private static final String CONFIG_TABLE_NAME = "config";
    /**
     * KEY is required and VALUE may be null. UNIQUE (MODULE, KEY) allows one row per key in each
     * module, so inserting an existing pair violates the constraint. Because SQLite treats NULLs
     * as distinct in UNIQUE, rows with a null MODULE can repeat a key.
     */
    private static final String CONFIG_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE_NAME + " ( " +
                    "_id INTEGER PRIMARY KEY, " +
                    "KEY TEXT NOT NULL, " +
                    "VALUE TEXT, " +
                    "MODULE TEXT, " +
                    "UNIQUE (MODULE, KEY)" +
                    ");";
    // *********************************************
    // 其他方法
    // *********************************************
    public ConfigDbHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createTable(final SQLiteDatabase db) {
        db.execSQL(CONFIG_TABLE_CREATE);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Any target version above 1 throws. Raising DATABASE_VERSION therefore makes opening an
        // existing version-1 database fail until migration steps exist here.
        if (newVersion > 1) {
            throw new IllegalStateException("onUpgrade doesn't support the upgrade to version " + newVersion);
        }
    }
}

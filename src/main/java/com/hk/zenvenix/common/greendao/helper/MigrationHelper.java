/*
 * Works in two passes over the same DAO list. The first pass copies every existing table to a
 * temporary table, then drops and recreates every table. Only after that does the second pass copy
 * the shared columns back and drop the copies. The saved list links the passes, so a table that
 * did not exist before is just created and left empty.
 */
package com.hk.zenvenix.common.greendao.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades tables to the current DAO schema while keeping their rows: each table is copied to a
 * temporary table, created again from its DAO, and the columns both versions share are copied
 * back.
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + "_temp";
            // Clears any copy left on this connection, which would otherwise make CREATE fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (tableExists(db, table)) {
                // A TEMPORARY table lives in the connection's temp schema and disappears when the
                // connection closes.
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
            // Generated DAO statics: dropTable with ifExists true, then createTable with
            // ifNotExists false, so the table is always rebuilt from the current schema.
            invokeTableMethod(daoClass, "dropTable", db, true);
            invokeTableMethod(daoClass, "createTable", db, false);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!saved.contains(table)) {
                continue;
            }
            String temp = table + "_temp";
            List<String> oldColumns = columnsOf(db, temp);
            StringBuilder columns = new StringBuilder();
            // Keeps the new schema's order but only columns the old table also had. Old [_id,
            // name, age] and new [_id, name, email] give "_id","name", so email gets its default
            // and age is dropped. Names match only with the same case. A new NOT NULL column
            // without a default makes this INSERT fail once there are rows.
            for (String column : new DaoConfig(db, daoClass).allColumns) {
                if (oldColumns.contains(column)) {
                    if (columns.length() > 0) {
                        columns.append(',');
                    }
                    columns.append('"').append(column).append('"');
                }
            }
            // With no shared column, the old rows are lost when the copy is dropped.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.i(TAG, "migrated " + table);
        }
    }

    private static boolean tableExists(Database db, String table) {
        // sqlite_master lists only main-schema tables, so the temporary copies are never counted.
        try (Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        }
    }

    private static void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String name, Database db, boolean flag) {
        try {
            // Called by reflection because these static methods live on each generated subclass,
            // not on AbstractDao.
            daoClass.getMethod(name, Database.class, boolean.class).invoke(null, db, flag);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(daoClass.getName() + " has no " + name, e);
        } catch (InvocationTargetException e) {
            // Unwraps the DAO's own runtime exception, such as an SQLException, so callers see it
            // directly. Checked causes are wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}

/*
 * Opens a SQLite database file with one table, download, whose columns are declared on a
 * TableEntity in the constructor. onCreate runs the SQL that entity builds; onUpgrade drops the
 * table only when DBUtils reports it needs upgrading, then calls onCreate, and onDowngrade routes
 * to onUpgrade.
 */
package com.valravia.android.zenberix_download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valravia.android.zenberix_network.OkCore;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class DBHelper extends SQLiteOpenHelper {

    private static final String DB_CACHE_NAME = "wenzaidownload.db";

    private static final int DB_CACHE_VERSION = 1;

    /**
     * Static, so a single lock is shared by every DBHelper instance and any class in this package
     * that uses it.
     */
    static final Lock dbLock = new ReentrantLock();

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this, SQLiteOpenHelper's default downgrade throws; here the same
        // drop-and-recreate check runs instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建缓存数据表
        sqLiteDatabase.execSQL(downloadTableEntity.buildTableString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //数据表升级
        if (DBUtils.isNeedUpgradeTable(sqLiteDatabase, downloadTableEntity)) {
            // This literal must stay equal to the name given to downloadTableEntity, or the old
            // table survives.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS download");
        }

        onCreate(sqLiteDatabase);
    }

    /**
     * Field initialisers run before the constructor body, so the columns are in place before
     * SQLiteOpenHelper calls onCreate or onUpgrade, which happens only when the database is first
     * opened.
     */
    private TableEntity downloadTableEntity = new TableEntity("download");


    DBHelper() {
        this(OkCore.getInstance().getContext());
    }

    DBHelper(Context context) {
        super(context, DB_CACHE_NAME, null, DB_CACHE_VERSION);
        // Only tag is given the two extra true flags; every other column takes just a name and
        // type.
        downloadTableEntity.addColumn(new ColumnEntity("tag", "VARCHAR", true, true))
                .addColumn(new ColumnEntity("file_path", "VARCHAR"))
                .addColumn(new ColumnEntity("total_size", "INTEGER"))
                .addColumn(new ColumnEntity("current_size", "INTEGER"))
                .addColumn(new ColumnEntity("status", "INTEGER"))
                .addColumn(new ColumnEntity("date", "INTEGER"))
                .addColumn(new ColumnEntity("task_items", "VARCHAR"))
                .addColumn(new ColumnEntity("session_infos", "VARCHAR"))
                .addColumn(new ColumnEntity("dl_data", "BLOB"))
                .addColumn(new ColumnEntity("user_id", "VARCHAR"))
                .addColumn(new ColumnEntity("extra", "VARCHAR"))
                .addColumn(new ColumnEntity("cacheType", "INTEGER"))
                .addColumn(new ColumnEntity("title", "VARCHAR"))
                .addColumn(new ColumnEntity("error_msg", "VARCHAR"));
    }


}

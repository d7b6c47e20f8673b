package com.valravia.android.zenberix_download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class DBUtils {

    /**
     * 表已存在且列名与期望不同时需要重建
     */
    static boolean isNeedUpgradeTable(SQLiteDatabase db, TableEntity table) {
        List<String> existing = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        // table_info returns no rows for a missing table, so that table needs creating, not
        // upgrading.
        if (existing.isEmpty()) {
            return false;
        }
        // Only names are compared, not types or flags: existing {tag, status} against declared
        // {tag, status} gives false, and against {tag, state} gives true.
        if (existing.size() != table.columns.size()) {
            return true;
        }
        for (ColumnEntity column : table.columns) {
            if (!existing.contains(column.columnName)) {
                return true;
            }
        }
        return false;
    }
}

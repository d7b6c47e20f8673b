/*
 * Describes a table as an ordered list of columns and renders its CREATE TABLE statement; DBUtils
 * compares the same column list against the live table.
 */
package com.valravia.android.zenberix_download.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表结构，生成建表语句
 */
class TableEntity {

    final String tableName;
    final List<ColumnEntity> columns = new ArrayList<>();

    TableEntity(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns this so declarations chain; columns appear in the DDL in the order they were added.
     */
    TableEntity addColumn(ColumnEntity column) {
        columns.add(column);
        return this;
    }

    String buildTableString() {
        // IF NOT EXISTS leaves an existing table untouched even when its columns differ. For
        // example, a table download with tag TEXT primary and status INTEGER gives CREATE TABLE IF
        // NOT EXISTS download(tag TEXT PRIMARY KEY, status INTEGER).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append('(');
        for (int i = 0; i < columns.size(); i++) {
            ColumnEntity column = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(column.columnName).append(' ').append(column.columnType);
            if (column.isPrimary) {
                sql.append(" PRIMARY KEY");
            }
            if (column.isNotNull) {
                sql.append(" NOT NULL");
            }
        }
        return sql.append(')').toString();
    }
}

/*
 * Describes one table column: its name, its SQL type and its primary-key and NOT NULL flags, which
 * TableEntity turns into DDL.
 */
package com.valravia.android.zenberix_download.db;

/**
 * 数据表的一列
 */
class ColumnEntity {

    final String columnName;
    final String columnType;
    final boolean isPrimary;
    final boolean isNotNull;

    /**
     * Creates a plain column that is neither primary key nor NOT NULL.
     */
    ColumnEntity(String columnName, String columnType) {
        this(columnName, columnType, false, false);
    }

    ColumnEntity(String columnName, String columnType, boolean isPrimary, boolean isNotNull) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.isPrimary = isPrimary;
        this.isNotNull = isNotNull;
    }
}

/*
 * The four sqlite storage classes; toString gives the exact keyword, so a constant can be written
 * straight into a column definition.
 */
package com.valravia.plugins.database.sqlite;

/**
 * The sqlite storage class of a column.
 */
public enum ColumnDbType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

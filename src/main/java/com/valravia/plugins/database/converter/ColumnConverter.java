/*
 * Maps a field type to its column: the storage class, the value written, and the field rebuilt
 * from a cursor column or from text.
 */
package com.valravia.plugins.database.converter;

import android.database.Cursor;

import com.valravia.plugins.database.sqlite.ColumnDbType;

/**
 * Converts a field of type T to the value stored in its column, and back.
 */
public interface ColumnConverter<T> {

    ColumnDbType getColumnDbType();

    Object fieldValue2ColumnValue(T fieldValue);

    T getFieldValue(Cursor cursor, int index);

    T getFieldValue(String fieldStringValue);
}

/*
 * Maps a Boolean field to an SQLite INTEGER column, writing 1 for true and 0 for false. It reads
 * back only 1 as true, and it parses text in either the digit form or the word form.
 */
package com.valravia.plugins.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.valravia.plugins.database.sqlite.ColumnDbType;

/**
 * 布尔值转换，在sqlite中布尔值的存储方式为 1：true, 0：false
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        if (fieldValue == null) {
            return null;
        }
        return fieldValue.booleanValue() ? 1 : 0;
    }

    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // SQL NULL stays null, and any stored value other than 1 (for example 2) reads as false.
        return cursor.isNull(index) ? null : (cursor.getInt(index) == 1);
    }

    @Override
    public Boolean getFieldValue(String fieldStringValue) {
        if (TextUtils.isEmpty(fieldStringValue)) return null;

        // A single character follows the stored digit form, so "0" or "x" gives false. Longer text
        // goes through Boolean.valueOf, which ignores case: "TRUE" gives true and "yes" gives
        // false.
        if (fieldStringValue.length() == 1) {
            return "1".equals(fieldStringValue);
        } else {
            return Boolean.valueOf(fieldStringValue).booleanValue();
        }
    }
}

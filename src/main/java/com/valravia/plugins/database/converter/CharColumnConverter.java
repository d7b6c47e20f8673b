/*
 * Stores a Character field in an INTEGER column as its char code, so ordering follows the code
 * values. It reads the column back by narrowing the int to char, and it parses text from its first
 * character.
 */
package com.valravia.plugins.database.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.valravia.plugins.database.sqlite.ColumnDbType;

/**
 * Char单个字符，数据库中保存为INTEGER，实际字符转为字符编码值再进行保存，通过int值的大小比较决定排序
 */
public class CharColumnConverter implements ColumnConverter<Character> {

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        if (fieldValue == null) {
            return null;
        }
        return (int) fieldValue;
    }

    @Override
    public Character getFieldValue(Cursor cursor, int index) {
        // The cast keeps only the low 16 bits of the stored int, so 65 gives 'A'.
        return cursor.isNull(index) ? null : (char) cursor.getInt(index);
    }

    @Override
    public Character getFieldValue(String fieldStringValue) {
        if (TextUtils.isEmpty(fieldStringValue)) return null;
        // Only the first character counts: "abc" gives 'a'. Null or empty text gives null.
        return fieldStringValue.charAt(0);
    }
}

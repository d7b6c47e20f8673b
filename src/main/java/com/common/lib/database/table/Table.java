/*
 * Reads an entity class's table layout by reflection once and caches it per class. The constructor
 * walks the class and its superclasses and skips static, synthetic and @Transient fields. It makes
 * every kept field accessible, so DbUtils can read and set private fields. get is the only way to
 * obtain a Table.
 */
package com.common.lib.database.table;

import com.common.lib.database.DbUtils;
import com.common.lib.database.annotation.Column;
import com.common.lib.database.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table of an entity class: its name (@Table name, else the class name) and its columns, one
 * for each non-static field of the class and its super classes (@Column column, else the field
 * name); the field "id" is the row id.
 */
public class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    public final String tableName;

    public final LinkedHashMap<String, Field> columnMap = new LinkedHashMap<String, Field>();

    private Table(Class<?> entityType) {
        com.common.lib.database.annotation.Table table = entityType.getAnnotation(com.common.lib.database.annotation.Table.class);
        // Without a name on @Table, a class com.a.Note gives the table com_a_Note.
        tableName = table != null && table.name().length() > 0 ? table.name() : entityType.getName().replace('.', '_');
        // Subclass fields are seen first. The map's order, which is also the column order of
        // CREATE TABLE, therefore starts with the class's own fields.
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                String name = column != null && column.column().length() > 0 ? column.column() : field.getName();
                // When a subclass and a superclass use the same column name, the subclass field
                // wins because it was seen first.
                if (!columnMap.containsKey(name)) {
                    field.setAccessible(true);
                    columnMap.put(name, field);
                }
            }
        }
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by every caller.
     */
    public static synchronized Table get(DbUtils db, Class<?> entityType) {
        Table table = TABLES.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }
}

/*
 * Maps plain Java objects to rows of one SQLite database opened in the app's private storage.
 * Table supplies each class's table name and column-to-field map. saveOrUpdate creates the table
 * on demand and then inserts or replaces. The query methods build entities back from cursor rows
 * by reflection, while Selector and WhereBuilder carry the conditions and order, whose values are
 * bound as arguments. Methods on a class whose table does not exist yet return nothing or do
 * nothing rather than fail. List methods run in one transaction only after
 * configAllowTransaction(true).
 */
package com.common.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.lib.database.exception.DbException;
import com.common.lib.database.sqlite.Selector;
import com.common.lib.database.sqlite.WhereBuilder;
import com.common.lib.database.table.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stores entity objects in an SQLite database of the app: one table per entity class (see Table),
 * made on first save; the field "id" is the row id given on insert. Values always go in as
 * parameters.
 */
public class DbUtils {

    /**
     * Name of the column used as the autoincrement primary key; an entity without this field is
     * always inserted as a new row.
     */
    private static final String ID = "id";

    private final SQLiteDatabase database;
    /**
     * False by default, so list methods commit each write on its own unless this is enabled.
     */
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        // The database is opened once here and held until close; every method of this DbUtils uses
        // this same connection.
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Whether a list is written in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void close() {
        database.close();
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            // Looks the name up in sqlite_master; Table.get also builds and caches the class's
            // column map on first use.
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{Table.get(this, entityType).tableName});
            // An empty cursor counts as no table.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = Table.get(this, entityType);
        // Names are double-quoted so that table names made from class names and column names that
        // are SQL words still parse. IF NOT EXISTS leaves an existing table as it is, so fields
        // added to a class later get no column.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.tableName).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> column : table.columnMap.entrySet()) {
            sql.append(first ? "" : ", ").append('"').append(column.getKey()).append("\" ");
            first = false;
            // Only the column named id becomes the key, whatever its Java type.
            if (ID.equals(column.getKey())) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(columnType(column.getValue().getType()));
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Maps a field type to an SQLite storage class: whole numbers and booleans to INTEGER, float
     * and double to REAL, and any other type to TEXT.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Reads the id field by reflection; a missing field or a null value gives 0, which
     * saveOrUpdate treats as not yet stored. The value must be a Number, or the cast fails and is
     * wrapped in a DbException.
     */
    private long getId(Object entity) throws DbException {
        Field field = Table.get(this, entity.getClass()).columnMap.get(ID);
        try {
            Object value = field == null ? null : field.get(entity);
            return value == null ? 0 : ((Number) value).longValue();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Builds the row values from the fields and always leaves id out. With columnNames, only those
     * columns are taken; with null, all of them are.
     */
    private ContentValues values(Object entity, List<String> columnNames) throws DbException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : Table.get(this, entity.getClass()).columnMap.entrySet()) {
            if (ID.equals(column.getKey()) || (columnNames != null && !columnNames.contains(column.getKey()))) {
                continue;
            }
            Object value;
            try {
                value = column.getValue().get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            if (value == null) {
                values.putNull(column.getKey());
            } else if (value instanceof Boolean) {
                // Booleans are stored as 1 and 0, matching the INTEGER column and how read and
                // WhereBuilder treat them.
                values.put(column.getKey(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                // Float and Double go in as double and every other Number as long; for example, a
                // short 7 is stored as 7L.
                if (value instanceof Double || value instanceof Float) {
                    values.put(column.getKey(), ((Number) value).doubleValue());
                } else {
                    values.put(column.getKey(), ((Number) value).longValue());
                }
            } else {
                // Any other type is stored as its String.valueOf text, and read gives a String
                // back for such columns.
                values.put(column.getKey(), String.valueOf(value));
            }
        }
        return values;
    }

    /** Inserts an entity without id (and sets its id), else writes all its columns to its row. */
    public void saveOrUpdate(Object entity) throws DbException {
        // Runs CREATE TABLE IF NOT EXISTS on every call, so the first save of a class makes its
        // table.
        createTableIfNotExist(entity.getClass());
        Table table = Table.get(this, entity.getClass());
        long id = getId(entity);
        try {
            // A positive id means the row is treated as stored. REPLACE deletes any row with that
            // id and inserts the new values, so a row that was deleted is written again under the
            // same id.
            if (id > 0) {
                ContentValues values = values(entity, null);
                values.put(ID, id);
                database.replaceOrThrow('"' + table.tableName + '"', null, values);
            } else {
                // Inserting without id lets AUTOINCREMENT pick it. The new row id is then written
                // back into the entity, so a later call replaces that row instead of inserting
                // again.
                long rowId = database.insertOrThrow('"' + table.tableName + '"', null, values(entity, null));
                Field field = table.columnMap.get(ID);
                if (field != null) {
                    // An int or Integer id field gets the row id cast to int; any other type is
                    // set with the long.
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(entity, (int) rowId);
                    } else {
                        field.set(entity, rowId);
                    }
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        // With transactions off, these calls do nothing and each entity is written on its own.
        // With them on, an exception before setTransactionSuccessful makes endTransaction roll
        // every write back.
        beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Writes the named columns (all when none is named) of the entity's row. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        // Nothing happens when the class's table was never created, so updating a class that was
        // never saved is silent.
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        // No names, or an empty array, mean every column except id.
        List<String> names = updateColumnNames == null || updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames);
        try {
            // The row is matched by the entity's id. Inserts always give ids from 1 up, so an id
            // of 0 matches no row and nothing changes.
            database.update('"' + Table.get(this, entity.getClass()).tableName + '"', values(entity, names),
                    ID + " = ?", new String[]{String.valueOf(getId(entity))});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        beginTransaction();
        try {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // Passes LIMIT 1, so at most one row is read; the unchecked cast to T must match the
        // selector's class.
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public long count(Selector selector) throws DbException {
        // A missing table counts as 0 rows rather than an error.
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        WhereBuilder where = selector.getWhereBuilder();
        Cursor cursor = null;
        try {
            // An empty WhereBuilder adds no WHERE clause. For example, WhereBuilder.b("age", ">",
            // 18) gives SELECT COUNT(*) FROM "t" WHERE age > ? with the args ["18"].
            cursor = database.rawQuery("SELECT COUNT(*) FROM \"" + Table.get(this, selector.getEntityType()).tableName + '"'
                            + (where == null || where.toSql().length() == 0 ? "" : " WHERE " + where.toSql()),
                    where == null ? null : where.getArgs());
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        List<T> result = new ArrayList<T>();
        if (!tableIsExist(selector.getEntityType())) {
            return result;
        }
        Table table = Table.get(this, selector.getEntityType());
        WhereBuilder where = selector.getWhereBuilder();
        Cursor cursor = null;
        try {
            // Selects all columns; orderBy and limit are passed as written, and null means none.
            cursor = database.query('"' + table.tableName + '"', null,
                    where == null || where.toSql().length() == 0 ? null : where.toSql(),
                    where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
            while (cursor.moveToNext()) {
                // The entity class needs a no-argument constructor the code can reach; otherwise
                // newInstance throws and the whole query fails as a DbException.
                Object entity = selector.getEntityType().newInstance();
                for (Map.Entry<String, Field> column : table.columnMap.entrySet()) {
                    // Columns missing from the result and NULL values are skipped, so those fields
                    // keep the value the constructor gave them.
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.getValue().set(entity, read(cursor, index, column.getValue().getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Turns a cursor value into the field's type, the reverse of values(). INTEGER 0 or 1 comes
     * back as a boolean, and every type not listed is read as a String.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            // Bytes are read as an int and then narrowed, so a stored 300 reads back as 44.
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    /**
     * A null or empty WhereBuilder passes a null where clause, which deletes every row of the
     * table.
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            database.delete('"' + Table.get(this, entityType).tableName + '"',
                    whereBuilder == null || whereBuilder.toSql().length() == 0 ? null : whereBuilder.toSql(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows of the given entities (by id). */
    public void deleteAll(List<?> entities) throws DbException {
        beginTransaction();
        try {
            for (Object entity : entities) {
                // Each entity is deleted by its own id in its own class's table, so one list may
                // mix classes.
                delete(entity.getClass(), WhereBuilder.b(ID, "=", getId(entity)));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        // Null conditions delete all rows; the table itself stays.
        delete(entityType, null);
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}

/*
 * Maps LPMessageModel to table LPMESSAGE_MODEL with the string id as primary key. bindValues
 * writes the four columns for insert and update, and readKey and readEntity read them back
 * starting at a cursor offset. The column order in Properties, the CREATE statement, the bind
 * indexes and the cursor offsets must stay the same. Timestamps are stored as epoch milliseconds
 * in an INTEGER column.
 */
package com.baijiahulian.liveplayer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "LPMESSAGE_MODEL".
 */
public class LPMessageModelDao extends AbstractDao<LPMessageModel, String> {

    public static final String TABLENAME = "LPMESSAGE_MODEL";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key; the ordinals of the other
         * properties give their column positions.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property FromUserId = new Property(2, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property Timestamp = new Property(3, java.util.Date.class, "timestamp", false, "TIMESTAMP");
    }

    public LPMessageModelDao(DaoConfig config) {
        super(config);
    }

    public LPMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds when the table already exists and keeps its
        // current columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LPMESSAGE_MODEL\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CONTENT\" TEXT," +
                "\"FROM_USER_ID\" TEXT," +
                "\"TIMESTAMP\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LPMESSAGE_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LPMessageModel entity) {
        // The statement is reused across entities, so clearing first makes a null field bind as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
        if (entity.id != null) stmt.bindString(1, entity.id);
        if (entity.content != null) stmt.bindString(2, entity.content);
        if (entity.fromUserId != null) stmt.bindString(3, entity.fromUserId);
        // e.g. a Date 1.5 s after the epoch is stored as 1500.
        if (entity.timestamp != null) stmt.bindLong(4, entity.timestamp.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public LPMessageModel readEntity(Cursor cursor, int offset) {
        LPMessageModel entity = new LPMessageModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LPMessageModel entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.fromUserId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Reverses the bind: a stored 1500 becomes new Date(1500), and NULL stays null.
        entity.timestamp = cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(LPMessageModel entity, long rowId) {
        // The key is the entity's own id, not the SQLite row id, because the table uses a text
        // primary key.
        return entity.id;
    }

    @Override
    public String getKey(LPMessageModel entity) {
        // A null entity has no key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

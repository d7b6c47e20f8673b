/*
 * Maps LPUserModel to table LPUSER_MODEL, keyed by userId. The three enum fields (type, endType,
 * status) are stored as the int from getType() and turned back through each enum's from() on read,
 * and joinTime is stored as epoch milliseconds. Property ordinals, CREATE column order, bind
 * indexes (ordinal + 1) and cursor offsets (offset + ordinal) all follow the same eight-column
 * order, so a column change must be made in all four places. Because createTable uses IF NOT
 * EXISTS and DevOpenHelper rebuilds only on a version change, an existing database otherwise keeps
 * its old layout.
 */
package com.baijiahulian.liveplayer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.liveplayer.context.LPConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "LPUSER_MODEL".
*/
public class LPUserModelDao extends AbstractDao<LPUserModel, String> {

    public static final String TABLENAME = "LPUSER_MODEL";

    /**
     * Properties of entity LPUserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the last argument is the column name used in
         * SQL.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        /**
         * Declared as Integer because the enum is stored as its numeric type code, not by name.
         */
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property EndType = new Property(5, Integer.class, "endType", false, "END_TYPE");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        /**
         * The Date is stored as INTEGER milliseconds.
         */
        public final static Property JoinTime = new Property(7, java.util.Date.class, "joinTime", false, "JOIN_TIME");
    };


    public LPUserModelDao(DaoConfig config) {
        super(config);
    }
    
    public LPUserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table, including its old columns, untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LPUSER_MODEL\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NUMBER\" TEXT," + // 1: number
                "\"TYPE\" INTEGER," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"END_TYPE\" INTEGER," + // 5: endType
                "\"STATUS\" INTEGER," + // 6: status
                "\"JOIN_TIME\" INTEGER);"); // 7: joinTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LPUSER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LPUserModel entity) {
        // Statements are reused across entities; clearing first makes each skipped null field bind
        // as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String number = entity.number;
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        LPConstants.LPUserType type = entity.type;
        if (type != null) {
            // Writes the enum's getType() code; e.g. a type whose getType() returns 2 is stored as
            // 2.
            stmt.bindLong(3, type.getType());
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        LPConstants.LPEndType endType = entity.endType;
        if (endType != null) {
            stmt.bindLong(6, endType.getType());
        }
 
        LPConstants.LPUserState status = entity.status;
        if (status != null) {
            stmt.bindLong(7, status.getType());
        }
 
        Date join_time = entity.joinTime;
        if (join_time != null) {
            // getTime() gives epoch milliseconds, the unit that readEntity turns back into a Date.
            stmt.bindLong(8, join_time.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at the cursor offset itself, matching ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LPUserModel readEntity(Cursor cursor, int offset) {
        // Builds a new object through the userId constructor, then fills the other seven columns;
        // the overload below fills an existing object instead.
        LPUserModel entity = new LPUserModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // userId
        );
        entity.number = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // from() receives a boxed Integer, which is null when the column is NULL.
        entity.type = LPConstants.LPUserType.from(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.avatar = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.endType = LPConstants.LPEndType.from(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.status = LPConstants.LPUserState.from(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.joinTime = cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7));
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, LPUserModel entity, int offset) {
        // Overwrites every field, including userId, so a reused object carries nothing over from
        // its previous row.
        entity.userId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.number = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = LPConstants.LPUserType.from(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.avatar = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.endType = LPConstants.LPEndType.from(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.status = LPConstants.LPUserState.from(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.joinTime = cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7));
     }
    @Override
    protected String updateKeyAfterInsert(LPUserModel entity, long rowId) {
        // Returns the entity's own userId because the text primary key is not the SQLite rowid.
        return entity.userId;
    }
    
    @Override
    public String getKey(LPUserModel entity) {
        return entity != null ? entity.userId : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the DAO update existing rows through the same bindings used for insert.
        return true;
    }
    
}

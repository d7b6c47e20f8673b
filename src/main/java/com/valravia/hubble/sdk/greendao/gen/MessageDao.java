/*
 * Maps Message objects to rows of the SQLite table "new_message" through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues methods copy an entity's 19
 * fields into statement parameters 1–19. readKey and both readEntity methods copy cursor columns
 * back out, counting from a caller-given offset. The column order is shared by Properties, the
 * CREATE TABLE text, the bind indices and the cursor offsets, so cursor column offset+n always
 * pairs with bind index n+1. After an insert, updateKeyAfterInsert writes the generated row id
 * into the entity.
 */
package com.valravia.hubble.sdk.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valravia.hubble.sdk.model.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "new_message".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Table name shared with the literal "new_message" in createTable and dropTable; renaming the
     * table means changing all three places together.
     */
    public static final String TABLENAME = "new_message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that readEntity adds to its offset,
         * and the bind index is that ordinal plus one. The true flag marks "_id" as the primary
         * key, and its Long type allows null for an entity not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long and int properties map to INTEGER NOT NULL columns, which is why
         * readEntity reads them without an isNull check.
         */
        public final static Property MTime = new Property(1, long.class, "mTime", false, "M_TIME");
        public final static Property MHaboTime = new Property(2, long.class, "mHaboTime", false, "M_HABO_TIME");
        public final static Property MEventType = new Property(3, String.class, "mEventType", false, "M_EVENT_TYPE");
        public final static Property MCustomParam = new Property(4, String.class, "mCustomParam", false, "M_CUSTOM_PARAM");
        public final static Property MAppVersion = new Property(5, String.class, "mAppVersion", false, "M_APP_VERSION");
        public final static Property MAppChannel = new Property(6, String.class, "mAppChannel", false, "M_APP_CHANNEL");
        public final static Property MUseerId = new Property(7, String.class, "mUseerId", false, "M_USEER_ID");
        public final static Property MUserCityId = new Property(8, String.class, "mUserCityId", false, "M_USER_CITY_ID");
        public final static Property MUserLongitude = new Property(9, String.class, "mUserLongitude", false, "M_USER_LONGITUDE");
        public final static Property MUserLatitude = new Property(10, String.class, "mUserLatitude", false, "M_USER_LATITUDE");
        public final static Property MUserRole = new Property(11, String.class, "mUserRole", false, "M_USER_ROLE");
        public final static Property MAppType = new Property(12, String.class, "mAppType", false, "M_APP_TYPE");
        public final static Property MDevicePlatform = new Property(13, String.class, "mDevicePlatform", false, "M_DEVICE_PLATFORM");
        public final static Property MEnvironment = new Property(14, String.class, "mEnvironment", false, "M_ENVIRONMENT");
        /**
         * Ordinal 15 is an int held in an INTEGER NOT NULL column; it is read with getInt and
         * widened to long when bound.
         */
        public final static Property MRetry = new Property(15, int.class, "mRetry", false, "M_RETRY");
        public final static Property MExtraParam = new Property(16, String.class, "mExtraParam", false, "M_EXTRA_PARAM");
        public final static Property MIdx = new Property(17, long.class, "mIdx", false, "M_IDX");
        /**
         * Trace is the last column, ordinal 18, so it is bound at parameter 19 and read at offset
         * + 18.
         */
        public final static Property Trace = new Property(18, String.class, "trace", false, "TRACE");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session; entities it attaches receive a null session.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can hand it to every entity this DAO attaches.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "new_message", so
        // running it against an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, it aliases the SQLite rowid, and an
        // insert with a NULL id gets a fresh value that later reaches updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"new_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_TIME\" INTEGER NOT NULL ," + // 1: mTime
                "\"M_HABO_TIME\" INTEGER NOT NULL ," + // 2: mHaboTime
                "\"M_EVENT_TYPE\" TEXT," + // 3: mEventType
                "\"M_CUSTOM_PARAM\" TEXT," + // 4: mCustomParam
                "\"M_APP_VERSION\" TEXT," + // 5: mAppVersion
                "\"M_APP_CHANNEL\" TEXT," + // 6: mAppChannel
                "\"M_USEER_ID\" TEXT," + // 7: mUseerId
                "\"M_USER_CITY_ID\" TEXT," + // 8: mUserCityId
                "\"M_USER_LONGITUDE\" TEXT," + // 9: mUserLongitude
                "\"M_USER_LATITUDE\" TEXT," + // 10: mUserLatitude
                "\"M_USER_ROLE\" TEXT," + // 11: mUserRole
                "\"M_APP_TYPE\" TEXT," + // 12: mAppType
                "\"M_DEVICE_PLATFORM\" TEXT," + // 13: mDevicePlatform
                "\"M_ENVIRONMENT\" TEXT," + // 14: mEnvironment
                "\"M_RETRY\" INTEGER NOT NULL ," + // 15: mRetry
                "\"M_EXTRA_PARAM\" TEXT," + // 16: mExtraParam
                "\"M_IDX\" INTEGER NOT NULL ," + // 17: mIdx
                "\"TRACE\" TEXT);"); // 18: trace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the SQL is DROP TABLE "new_message", which makes SQLite report an
        // error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"new_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is stored
        // as NULL and not as a value left over from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, matching the NOT NULL constraints on M_TIME
        // and M_HABO_TIME.
        stmt.bindLong(2, entity.getMTime());
        stmt.bindLong(3, entity.getMHaboTime());
 
        // Each nullable text field is bound only when it is present. For example, a null event
        // type leaves parameter 4 as NULL.
        String mEventType = entity.getMEventType();
        if (mEventType != null) {
            stmt.bindString(4, mEventType);
        }
 
        String mCustomParam = entity.getMCustomParam();
        if (mCustomParam != null) {
            stmt.bindString(5, mCustomParam);
        }
 
        String mAppVersion = entity.getMAppVersion();
        if (mAppVersion != null) {
            stmt.bindString(6, mAppVersion);
        }
 
        String mAppChannel = entity.getMAppChannel();
        if (mAppChannel != null) {
            stmt.bindString(7, mAppChannel);
        }
 
        String mUseerId = entity.getMUseerId();
        if (mUseerId != null) {
            stmt.bindString(8, mUseerId);
        }
 
        String mUserCityId = entity.getMUserCityId();
        if (mUserCityId != null) {
            stmt.bindString(9, mUserCityId);
        }
 
        String mUserLongitude = entity.getMUserLongitude();
        if (mUserLongitude != null) {
            stmt.bindString(10, mUserLongitude);
        }
 
        String mUserLatitude = entity.getMUserLatitude();
        if (mUserLatitude != null) {
            stmt.bindString(11, mUserLatitude);
        }
 
        String mUserRole = entity.getMUserRole();
        if (mUserRole != null) {
            stmt.bindString(12, mUserRole);
        }
 
        String mAppType = entity.getMAppType();
        if (mAppType != null) {
            stmt.bindString(13, mAppType);
        }
 
        String mDevicePlatform = entity.getMDevicePlatform();
        if (mDevicePlatform != null) {
            stmt.bindString(14, mDevicePlatform);
        }
 
        String mEnvironment = entity.getMEnvironment();
        if (mEnvironment != null) {
            stmt.bindString(15, mEnvironment);
        }
        // getMRetry's int is widened to long, because the statement only has bindLong for
        // integers.
        stmt.bindLong(16, entity.getMRetry());
 
        String mExtraParam = entity.getMExtraParam();
        if (mExtraParam != null) {
            stmt.bindString(17, mExtraParam);
        }
        // mIdx sits at parameter 18, between the two text columns M_EXTRA_PARAM and TRACE,
        // following the column order in createTable.
        stmt.bindLong(18, entity.getMIdx());
 
        String trace = entity.getTrace();
        if (trace != null) {
            stmt.bindString(19, trace);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written against Android's SQLiteStatement;
     * any change to one overload's indices must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMTime());
        stmt.bindLong(3, entity.getMHaboTime());
 
        String mEventType = entity.getMEventType();
        if (mEventType != null) {
            stmt.bindString(4, mEventType);
        }
 
        String mCustomParam = entity.getMCustomParam();
        if (mCustomParam != null) {
            stmt.bindString(5, mCustomParam);
        }
 
        String mAppVersion = entity.getMAppVersion();
        if (mAppVersion != null) {
            stmt.bindString(6, mAppVersion);
        }
 
        String mAppChannel = entity.getMAppChannel();
        if (mAppChannel != null) {
            stmt.bindString(7, mAppChannel);
        }
 
        String mUseerId = entity.getMUseerId();
        if (mUseerId != null) {
            stmt.bindString(8, mUseerId);
        }
 
        String mUserCityId = entity.getMUserCityId();
        if (mUserCityId != null) {
            stmt.bindString(9, mUserCityId);
        }
 
        String mUserLongitude = entity.getMUserLongitude();
        if (mUserLongitude != null) {
            stmt.bindString(10, mUserLongitude);
        }
 
        String mUserLatitude = entity.getMUserLatitude();
        if (mUserLatitude != null) {
            stmt.bindString(11, mUserLatitude);
        }
 
        String mUserRole = entity.getMUserRole();
        if (mUserRole != null) {
            stmt.bindString(12, mUserRole);
        }
 
        String mAppType = entity.getMAppType();
        if (mAppType != null) {
            stmt.bindString(13, mAppType);
        }
 
        String mDevicePlatform = entity.getMDevicePlatform();
        if (mDevicePlatform != null) {
            stmt.bindString(14, mDevicePlatform);
        }
 
        String mEnvironment = entity.getMEnvironment();
        if (mEnvironment != null) {
            stmt.bindString(15, mEnvironment);
        }
        stmt.bindLong(16, entity.getMRetry());
 
        String mExtraParam = entity.getMExtraParam();
        if (mExtraParam != null) {
            stmt.bindString(17, mExtraParam);
        }
        stmt.bindLong(18, entity.getMIdx());
 
        String trace = entity.getTrace();
        if (trace != null) {
            stmt.bindString(19, trace);
        }
    }

    @Override
    protected final void attachEntity(Message entity) {
        // The base class attaches the entity first, and the entity is then given this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the row window. For example, with offset 2, the
        // id comes from column 2 and mTime from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // The arguments follow column ordinals 0–18 added to the offset. NULL text columns become
        // null, while the NOT NULL numeric columns are read directly with getLong or getInt.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mTime
            cursor.getLong(offset + 2), // mHaboTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mEventType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mCustomParam
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mAppVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mAppChannel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mUseerId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mUserCityId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mUserLongitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mUserLatitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mUserRole
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mAppType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mDevicePlatform
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mEnvironment
            cursor.getInt(offset + 15), // mRetry
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mExtraParam
            cursor.getLong(offset + 17), // mIdx
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // trace
        );
        // Returns a new instance each call; the overload below refills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of the given instance using the same offsets as the constructing
        // overload, so a stored NULL text value clears the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMTime(cursor.getLong(offset + 1));
        entity.setMHaboTime(cursor.getLong(offset + 2));
        entity.setMEventType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMCustomParam(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMAppVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMAppChannel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMUseerId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMUserCityId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMUserLongitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMUserLatitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMUserRole(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMAppType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMDevicePlatform(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMEnvironment(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // An int read for the INTEGER NOT NULL retry column, matching the widened long bound at
        // parameter 16.
        entity.setMRetry(cursor.getInt(offset + 15));
        entity.setMExtraParam(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMIdx(cursor.getLong(offset + 17));
        // Trace is read from offset + 18, the final column, pairing with bind index 19.
        entity.setTrace(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id and is also returned as the
        // key. For example, rowId 42 gives getId() == 42L.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // An entity counts as stored only once it has an id. A Message whose id is still null,
        // before insert or before a key is assigned, reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update operations on Message rows through this DAO.
        return true;
    }
    
}

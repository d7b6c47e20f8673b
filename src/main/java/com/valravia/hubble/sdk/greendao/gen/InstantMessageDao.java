/*
 * Maps InstantMessage objects to rows of the "instant_message" SQLite table through greenDAO's
 * AbstractDao. Writes go through bindValues, which puts each field into a 1-based statement
 * parameter in the column order that createTable declares. Reads go through readEntity, which
 * takes the same columns back from a cursor at 0-based positions added to an offset. The
 * Properties ordinals, the CREATE TABLE column list, the bind positions and the cursor positions
 * all follow one order, so adding or moving a column means changing all four together. After an
 * insert, updateKeyAfterInsert writes the generated row id back into the entity, and attachEntity
 * hands each attached entity the DaoSession this DAO holds.
 */
package com.valravia.hubble.sdk.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valravia.hubble.sdk.instant.InstantMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "instant_message".
 */
public class InstantMessageDao extends AbstractDao<InstantMessage, Long> {

    /**
     * Only the table name the DAO reports; createTable and dropTable spell the same name out in
     * their own SQL literals, so a rename must touch all three.
     */
    public static final String TABLENAME = "instant_message";

    /**
     * Properties of entity InstantMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; only Id sets the key flag, and an ordinal n is read at cursor offset + n
         * and bound at parameter n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Time, HubbleTime, Retry and Idx use primitive types to match their NOT NULL columns, so
         * the read methods take them from the cursor without an isNull check.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property HubbleTime = new Property(2, long.class, "hubbleTime", false, "HUBBLE_TIME");
        public final static Property EventType = new Property(3, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property CustomParam = new Property(4, String.class, "customParam", false, "CUSTOM_PARAM");
        public final static Property AppVersion = new Property(5, String.class, "appVersion", false, "APP_VERSION");
        public final static Property AppChannel = new Property(6, String.class, "appChannel", false, "APP_CHANNEL");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property UserCityId = new Property(8, String.class, "userCityId", false, "USER_CITY_ID");
        public final static Property UserLongitude = new Property(9, String.class, "userLongitude", false, "USER_LONGITUDE");
        public final static Property UserLatitude = new Property(10, String.class, "userLatitude", false, "USER_LATITUDE");
        public final static Property UserRole = new Property(11, String.class, "userRole", false, "USER_ROLE");
        public final static Property AppType = new Property(12, String.class, "appType", false, "APP_TYPE");
        public final static Property DevicePlatform = new Property(13, String.class, "devicePlatform", false, "DEVICE_PLATFORM");
        public final static Property Environment = new Property(14, String.class, "environment", false, "ENVIRONMENT");
        /**
         * Retry is the only int field; it is widened to a long when bound and read back with
         * getInt.
         */
        public final static Property Retry = new Property(15, int.class, "retry",false, "RETRY");
        public final static Property ExtraParam = new Property(16, String.class, "extraParam", false, "EXTRA_PARAM");
        public final static Property Idx = new Property(17, long.class, "idx", false, "IDX");
        public final static Property Trace = new Property(18, String.class, "trace", false, "TRACE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on to each entity.
     */
    private DaoSession daoSession;


    public InstantMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class and also kept here, because attachEntity needs it.
     */
    public InstantMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT integer key, the four numeric fields are NOT NULL integers, and
        // every text column allows NULL, which matches how the bind and read methods treat nulls.
        db.execSQL("CREATE TABLE " + constraint + "\"instant_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"HUBBLE_TIME\" INTEGER NOT NULL ," + // 2: hubbleTime
                "\"EVENT_TYPE\" TEXT," + // 3: eventType
                "\"CUSTOM_PARAM\" TEXT," + // 4: customParam
                "\"APP_VERSION\" TEXT," + // 5: appVersion
                "\"APP_CHANNEL\" TEXT," + // 6: appChannel
                "\"USER_ID\" TEXT," + // 7: userId
                "\"USER_CITY_ID\" TEXT," + // 8: userCityId
                "\"USER_LONGITUDE\" TEXT," + // 9: userLongitude
                "\"USER_LATITUDE\" TEXT," + // 10: userLatitude
                "\"USER_ROLE\" TEXT," + // 11: userRole
                "\"APP_TYPE\" TEXT," + // 12: appType
                "\"DEVICE_PLATFORM\" TEXT," + // 13: devicePlatform
                "\"ENVIRONMENT\" TEXT," + // 14: environment
                "\"RETRY\" INTEGER NOT NULL ," + // 15: retry
                "\"EXTRA_PARAM\" TEXT," + // 16: extra param
                "\"IDX\" INTEGER NOT NULL ," + // 17: idx
                "\"TRACE\" TEXT);"); // 18: trace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "instant_message", so dropping a
        // missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"instant_message\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the given statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InstantMessage entity) {
        // Null fields are skipped rather than bound, so clearing first makes a skipped parameter
        // NULL instead of keeping the value from the previous entity bound on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, because their columns are NOT NULL and the values
        // cannot be null.
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getHubbleTime());
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(4, eventType);
        }
 
        String customParam = entity.getCustomParam();
        if (customParam != null) {
            stmt.bindString(5, customParam);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(6, appVersion);
        }
 
        String appChannel = entity.getAppChannel();
        if (appChannel != null) {
            stmt.bindString(7, appChannel);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String userCityId = entity.getUserCityId();
        if (userCityId != null) {
            stmt.bindString(9, userCityId);
        }
 
        String userLongitude = entity.getUserLongitude();
        if (userLongitude != null) {
            stmt.bindString(10, userLongitude);
        }
 
        String userLatitude = entity.getUserLatitude();
        if (userLatitude != null) {
            stmt.bindString(11, userLatitude);
        }
 
        String userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindString(12, userRole);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(13, appType);
        }
 
        String devicePlatform = entity.getDevicePlatform();
        if (devicePlatform != null) {
            stmt.bindString(14, devicePlatform);
        }
 
        String environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindString(15, environment);
        }

        // Parameter 16 is Retry's ordinal 15 plus one; the int widens to a long for binding.
        stmt.bindLong(16, entity.getRetry());

        String extraParam = entity.getExtraParam();
        if (extraParam != null) {
            stmt.bindString(17, extraParam);
        }
        // Idx sits between ExtraParam and Trace, so its parameter is 18, not the last position.
        stmt.bindLong(18, entity.getIdx());
 
        String trace = entity.getTrace();
        if (trace != null) {
            // Trace is the last column, at parameter 19, so a statement for this table has 19
            // parameters in all.
            stmt.bindString(19, trace);
        }
    }

    /** Binds the entity's values to the given statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InstantMessage entity) {
        // Same binding as the DatabaseStatement version, for the plain Android statement type; the
        // two must keep identical positions and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getHubbleTime());
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(4, eventType);
        }
 
        String customParam = entity.getCustomParam();
        if (customParam != null) {
            stmt.bindString(5, customParam);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(6, appVersion);
        }
 
        String appChannel = entity.getAppChannel();
        if (appChannel != null) {
            stmt.bindString(7, appChannel);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        String userCityId = entity.getUserCityId();
        if (userCityId != null) {
            stmt.bindString(9, userCityId);
        }
 
        String userLongitude = entity.getUserLongitude();
        if (userLongitude != null) {
            stmt.bindString(10, userLongitude);
        }
 
        String userLatitude = entity.getUserLatitude();
        if (userLatitude != null) {
            stmt.bindString(11, userLatitude);
        }
 
        String userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindString(12, userRole);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(13, appType);
        }
 
        String devicePlatform = entity.getDevicePlatform();
        if (devicePlatform != null) {
            stmt.bindString(14, devicePlatform);
        }
 
        String environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindString(15, environment);
        }

        stmt.bindLong(16, entity.getRetry());

        String extraParam = entity.getExtraParam();
        if (extraParam != null) {
            stmt.bindString(17, extraParam);
        }
        stmt.bindLong(18, entity.getIdx());
 
        String trace = entity.getTrace();
        if (trace != null) {
            stmt.bindString(19, trace);
        }
    }

    /** Attaches the entity and hands it the DAO session. */
    @Override
    protected final void attachEntity(InstantMessage entity) {
        // The base class attaches the entity first; then the entity gets the session this DAO
        // holds.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InstantMessage readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a cursor row: with offset 3,
        // id comes from column 3, time from 4 and trace from 21. The arguments follow the order of
        // the InstantMessage constructor.
        InstantMessage entity = new InstantMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getLong(offset + 2), // hubbleTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customParam
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appChannel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userCityId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userLongitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userLatitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userRole
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // appType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // devicePlatform
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // environment
            cursor.getInt(offset + 15), // retry
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), //extra param
            cursor.getLong(offset + 17), // idx
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // trace
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InstantMessage entity, int offset) {
        // Fills an existing entity in place from the same positions as the constructor-based
        // readEntity, replacing every field, including the key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setHubbleTime(cursor.getLong(offset + 2));
        entity.setEventType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomParam(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppChannel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserCityId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserLongitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserLatitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserRole(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAppType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDevicePlatform(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEnvironment(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Retry is read with getInt, matching its int property type.
        entity.setRetry(cursor.getInt(offset + 15));
        entity.setExtraParam(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIdx(cursor.getLong(offset + 17));
        entity.setTrace(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(InstantMessage entity, long rowId) {
        // The row id from the insert becomes the key, so an entity inserted with a null id as row
        // 42 leaves with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InstantMessage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(InstantMessage entity) {
        // Unlike getKey, this calls getId directly, so a null entity throws a
        // NullPointerException; an entity that has not yet been inserted returns false.
        return entity.getId() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for entities of this table.
        return true;
    }
}

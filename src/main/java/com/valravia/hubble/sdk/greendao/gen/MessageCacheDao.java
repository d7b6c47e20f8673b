/*
 * Maps MessageCache objects to rows of the SQLite table cache_message and back, as a greenDAO
 * AbstractDao keyed by a Long id. The Properties ordinals, the column list in createTable, the
 * 1-based parameter indices in both bindValues methods and the cursor offsets in both readEntity
 * methods all follow one column order, so adding or moving a column means changing every one of
 * them in step. On insert the base class fills a statement through bindValues and then hands the
 * new row id to updateKeyAfterInsert. On load it calls readKey and readEntity, and attachEntity
 * gives each managed entity the session held by this DAO.
 */
package com.valravia.hubble.sdk.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valravia.hubble.sdk.model.MessageCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "cache_message".
 */
public class MessageCacheDao extends AbstractDao<MessageCache, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "cache_message";

    /**
     * Properties of entity MessageCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key. Its boxed Long type lets it stay null
         * until the first insert, and its column name _id differs from the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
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
         * Retry, Time, HubbleTime and Idx are primitives that match NOT NULL columns, so they are
         * bound and read without any null check.
         */
        public final static Property Retry = new Property(15, int.class, "retry", false, "RETRY");
        public final static Property ExtraParam = new Property(16, String.class, "extraParam", false, "EXTRA_PARAM");
        public final static Property Idx = new Property(17, long.class, "idx", false, "IDX");
        public final static Property Type = new Property(18, String.class, "type", false, "TYPE");
    }

    /**
     * Session handed to every attached entity; it stays null when the one-argument constructor is
     * used, and attachEntity then passes null on.
     */
    private DaoSession daoSession;


    public MessageCacheDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so that attachEntity can pass it to each entity.
     */
    public MessageCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields "CREATE TABLE IF NOT EXISTS \"cache_message\" (...",
        // which leaves an existing table and its rows untouched; with false, SQLite raises an
        // error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a NULL id receives a fresh
        // row id from SQLite that is not reused from deleted rows. Only the four primitive fields
        // are NOT NULL; every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"cache_message\" (" +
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
                "\"EXTRA_PARAM\" TEXT," + // 16: extraParam
                "\"IDX\" INTEGER NOT NULL ," + // 17: idx
                "\"TYPE\" TEXT);"); // 18: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every cached message row along with the table; with ifExists false, dropping a
        // table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cache_message\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCache entity) {
        // The same statement can be reused for many entities, so clearing first makes every
        // parameter skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The bind index is the property ordinal plus one: Id (ordinal 0) binds at 1, Retry
        // (ordinal 15) at 16, Type (ordinal 18) at 19. A null id leaves parameter 1 NULL, which
        // lets AUTOINCREMENT choose the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so time and hubbleTime are bound unconditionally.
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
        // Retry and idx sit between string columns at parameters 16 and 18, so positions follow
        // the table's column order, not the field types.
        stmt.bindLong(16, entity.getRetry());
 
        String extraParam = entity.getExtraParam();
        if (extraParam != null) {
            stmt.bindString(17, extraParam);
        }
        stmt.bindLong(18, entity.getIdx());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(19, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCache entity) {
        // Binds exactly the same values as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement. The two bodies must change together, or rows written through one path
        // would differ from rows written through the other.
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
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(19, type);
        }
    }

    @Override
    protected final void attachEntity(MessageCache entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first; the entity then receives this DAO's session,
        // which is null when the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, hence offset + 0. A SQL NULL yields a
        // Java null instead of going through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageCache readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 19 columns begin in the cursor row, so table column k is
        // read at offset + k. For example, with offset 5, retry (column 15) is read from cursor
        // index 20. Every nullable column is tested with isNull first so that a SQL NULL becomes a
        // Java null.
        MessageCache entity = new MessageCache(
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraParam
            cursor.getLong(offset + 17), // idx
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // type
        );
        // Returns a new, unattached instance; attaching and session handling are left to the
        // caller in the base class.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageCache entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor form,
        // and overwrites every field including the id.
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
        entity.setRetry(cursor.getInt(offset + 15));
        entity.setExtraParam(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIdx(cursor.getLong(offset + 17));
        entity.setType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageCache entity, long rowId) {
        // Receives the row id of the insert and writes it back into the entity, so a row inserted
        // with rowId 42 makes getId() return 42 from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageCache entity) {
        // Returns null both for a null entity and for one that has not been inserted or given an
        // id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageCache entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert. The
        // argument is dereferenced directly, so it must be non-null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed at true for MessageCache; the base class reads it as this entity type's updatable
        // flag.
        return true;
    }
    
}

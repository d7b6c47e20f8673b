/*
 * Maps StudyProgressModel objects to rows of the study_progress table. Properties fixes each
 * field's ordinal, which is used three ways that must agree: its column position in the CREATE
 * statement, its bind index minus one when writing, and its cursor offset when reading. On insert
 * every field is bound, SQLite assigns _id when the id is null, and the new row id is written back
 * into the object. Reads either build a new object or refill an existing one from the same
 * positions. Only _id, record_time and wz_sdk_ver may hold NULL.
 */
package com.hk.brivonix.live.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hk.brivonix.playback.infomodel.StudyProgressModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StudyProgressModelDao extends AbstractDao<StudyProgressModel, Long> {

    public static final String TABLENAME = "study_progress";

    /** 对应到对象的属性
     *
     */
    public static class Properties {
        /**
         * The first argument is the ordinal; for example SessionId is 0, so it is bind index 1 in
         * bindValues and offset + 0 in readEntity.
         */
        public final static Property SessionId = new Property(0, int.class, "sessionId", false, "session_id");
        public final static Property PartnerId = new Property(1, int.class, "partnerId", false, "partner_id");
        public final static Property PlayStatus = new Property(2, int.class, "playStatus", false, "play_status");
        /**
         * The primary key sits at ordinal 3, not 0, so key reads use offset + 3 and the key bind
         * uses index 4. Its type is the boxed Long because a new entity has no id yet.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property BeginPos = new Property(4, int.class, "beginPos", false, "begin_position");
        public final static Property EntityType = new Property(5, int.class, "entityType", false, "entity_type");
        public final static Property EndPos = new Property(6, int.class, "endPos", false, "end_position");
        public final static Property VideoDuration = new Property(7, long.class, "videoDuration", false, "video_duration");
        public final static Property PlayPercentValue = new Property(8, float.class, "playPercentValue", false, "play_percent_value");
        public final static Property UserNum = new Property(9, long.class, "userNum", false, "user_num");
        public final static Property RoomNum = new Property(10, long.class, "roomNum", false, "room_num");
        public final static Property SubRoomNum = new Property(11, long.class, "subRoomNum", false, "sub_room_num");
        public final static Property LessonNum = new Property(12, long.class, "lessonNum", false, "lesson_num");
        public final static Property CourseNum = new Property(13, long.class, "courseNum", false, "course_num");
        /**
         * The String columns are the nullable ones; every primitive field maps to a NOT NULL
         * column.
         */
        public final static Property RecordTime = new Property(14, String.class, "recordTime", false, "record_time");
        public final static Property Fid = new Property(15, long.class, "fid", false, "fid");
        public final static Property WzSdkVer = new Property(16, String.class, "wzSdkVer", false, "wz_sdk_ver");
    }

    public StudyProgressModelDao(DaoConfig config) {
        super(config);
    }

    public StudyProgressModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // @formatter:off
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since reads go by position rather
        // than by name. AUTOINCREMENT on the INTEGER PRIMARY KEY makes _id the rowid alias and
        // keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"study_progress\" (" +
                "\"session_id\" INTEGER NOT NULL ," +
                "\"partner_id\" INTEGER NOT NULL ," +
                "\"play_status\" INTEGER NOT NULL ," +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"begin_position\" INTEGER NOT NULL ," +
                "\"entity_type\" INTEGER NOT NULL ," +
                "\"end_position\" INTEGER NOT NULL ," +
                "\"video_duration\" INTEGER NOT NULL ," +
                "\"play_percent_value\" REAL NOT NULL ," +
                "\"user_num\" INTEGER NOT NULL ," +
                "\"room_num\" INTEGER NOT NULL ," +
                "\"sub_room_num\" INTEGER NOT NULL ," +
                "\"lesson_num\" INTEGER NOT NULL ," +
                "\"course_num\" INTEGER NOT NULL ," +
                "\"record_time\" TEXT," +
                "\"fid\" INTEGER NOT NULL ," +
                "\"wz_sdk_ver\" TEXT);");
        // @formatter:on
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"study_progress\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyProgressModel entity) {
        // Statements are reused across inserts, so without clearing, a parameter skipped below for
        // a null value would keep the previous entity's value; after clearing it binds as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSessionId());
        stmt.bindLong(2, entity.getPartnerId());
        stmt.bindLong(3, entity.getPlayStatus());

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 4 stays NULL and SQLite assigns the next rowid to _id.
            stmt.bindLong(4, id);
        }
        stmt.bindLong(5, entity.getBeginPos());
        stmt.bindLong(6, entity.getEntityType());
        stmt.bindLong(7, entity.getEndPos());
        stmt.bindLong(8, entity.getVideoDuration());
        // The float widens to double here; reading it back with getFloat narrows it again.
        stmt.bindDouble(9, entity.getPlayPercentValue());
        stmt.bindLong(10, entity.getUserNum());
        stmt.bindLong(11, entity.getRoomNum());
        stmt.bindLong(12, entity.getSubRoomNum());
        stmt.bindLong(13, entity.getLessonNum());
        stmt.bindLong(14, entity.getCourseNum());

        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            // A null recordTime leaves parameter 15 NULL, which the column allows.
            stmt.bindString(15, recordTime);
        }
        stmt.bindLong(16, entity.getFid());

        String wzSdkVer = entity.getWzSdkVer();
        if (wzSdkVer != null) {
            stmt.bindString(17, wzSdkVer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyProgressModel entity) {
        // Same bindings as the DatabaseStatement overload, but for the raw Android statement type;
        // the two must change together and keep indices 1 to 17 in Properties order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSessionId());
        stmt.bindLong(2, entity.getPartnerId());
        stmt.bindLong(3, entity.getPlayStatus());

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
        stmt.bindLong(5, entity.getBeginPos());
        stmt.bindLong(6, entity.getEntityType());
        stmt.bindLong(7, entity.getEndPos());
        stmt.bindLong(8, entity.getVideoDuration());
        stmt.bindDouble(9, entity.getPlayPercentValue());
        stmt.bindLong(10, entity.getUserNum());
        stmt.bindLong(11, entity.getRoomNum());
        stmt.bindLong(12, entity.getSubRoomNum());
        stmt.bindLong(13, entity.getLessonNum());
        stmt.bindLong(14, entity.getCourseNum());

        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(15, recordTime);
        }
        stmt.bindLong(16, entity.getFid());

        String wzSdkVer = entity.getWzSdkVer();
        if (wzSdkVer != null) {
            stmt.bindString(17, wzSdkVer);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(StudyProgressModel entity, long rowId) {
        // rowId is the new _id because INTEGER PRIMARY KEY aliases the rowid; storing it lets
        // later update, delete and cache lookups find this object.
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(StudyProgressModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudyProgressModel entity) {
        // greenDAO's save uses this to choose: a non-null id means update, a null id means insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override 
    public StudyProgressModel readEntity(Cursor cursor, int offset) {
        // Builds a fresh object in the constructor's argument order, which follows the ordinals;
        // offset is where this table's columns start in the cursor row, so joined queries can pass
        // a non-zero start.
        StudyProgressModel entity = new StudyProgressModel( //
            cursor.getInt(offset + 0), // sessionId
            cursor.getInt(offset + 1), // partnerId
            cursor.getInt(offset + 2), // playStatus
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.getInt(offset + 4), // beginPos
            cursor.getInt(offset + 5), // entityType
            cursor.getInt(offset + 6), // endPos
            cursor.getLong(offset + 7), // videoDuration
            cursor.getFloat(offset + 8), // playPercentValue
            cursor.getLong(offset + 9), // userNum
            cursor.getLong(offset + 10), // roomNum
            cursor.getLong(offset + 11), // subRoomNum
            cursor.getLong(offset + 12), // lessonNum
            cursor.getLong(offset + 13), // courseNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // recordTime
            cursor.getLong(offset + 15), // fid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // wzSdkVer
        );
        return entity;
    }

    @Override 
    public void readEntity(Cursor cursor, StudyProgressModel entity, int offset) {
        entity.setSessionId(cursor.getInt(offset + 0));
        entity.setPartnerId(cursor.getInt(offset + 1));
        entity.setPlayStatus(cursor.getInt(offset + 2));
        // In both read paths only the key and the two TEXT columns are checked with isNull; NOT
        // NULL columns are read straight into primitives.
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBeginPos(cursor.getInt(offset + 4));
        entity.setEntityType(cursor.getInt(offset + 5));
        entity.setEndPos(cursor.getInt(offset + 6));
        entity.setVideoDuration(cursor.getLong(offset + 7));
        entity.setPlayPercentValue(cursor.getFloat(offset + 8));
        entity.setUserNum(cursor.getLong(offset + 9));
        entity.setRoomNum(cursor.getLong(offset + 10));
        entity.setSubRoomNum(cursor.getLong(offset + 11));
        entity.setLessonNum(cursor.getLong(offset + 12));
        entity.setCourseNum(cursor.getLong(offset + 13));
        entity.setRecordTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFid(cursor.getLong(offset + 15));
        entity.setWzSdkVer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key, so a cached object can be found before the rest of the row is
        // parsed.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    
}

/*
 * Maps OfflineVideo objects to and from rows of the SQLite table offline_video, keyed by a
 * nullable Long id, through greenDAO's AbstractDao. The Properties class gives each of the 27
 * columns an ordinal, a Java type, a property name and a column name. createTable, both bindValues
 * overloads and both readEntity methods all rely on those ordinals agreeing. On writes, bindValues
 * puts the field with ordinal n into statement parameter n+1 and leaves null fields unbound; on
 * reads, readEntity takes column offset+n from a cursor. After an insert the new row id is written
 * back into the entity, and entities attached through this DAO are handed the DaoSession stored
 * here.
 */
package com.hk.zenvenix.common.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hk.zenvenix.common.model.OfflineVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "offline_video".
 */
public class OfflineVideoDao extends AbstractDao<OfflineVideo, Long> {

    /**
     * The table name is repeated literally in the SQL built by createTable and dropTable, so
     * renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "offline_video";

    /**
     * Properties of entity OfflineVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true). bindValues binds it at parameter 1,
         * and readKey and readEntity read it at offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Vid = new Property(1, String.class, "vid", false, "vid");
        public final static Property UserNumber = new Property(2, String.class, "userNumber", false, "user_number");
        /**
         * The Java property index is stored in the column section_index, so queries should go
         * through this Property rather than a hand-typed column name.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "section_index");
        public final static Property Title = new Property(4, String.class, "title", false, "title");
        public final static Property Number = new Property(5, String.class, "number", false, "number");
        public final static Property CourseKey = new Property(6, String.class, "courseKey", false, "course_key");
        public final static Property Cover = new Property(7, String.class, "cover", false, "cover");
        public final static Property SectionId = new Property(8, String.class, "sectionId", false, "section_id");
        public final static Property PayState = new Property(9, String.class, "payState", false, "pay_state");
        public final static Property SavePath = new Property(10, String.class, "savePath", false, "save_path");
        /**
         * Unlike most columns, this one keeps its camel-case name fileSize in the table.
         */
        public final static Property FileSize = new Property(11, long.class, "fileSize", false, "fileSize");
        public final static Property ExpireTime = new Property(12, long.class, "expireTime", false, "expire_time");
        public final static Property Del = new Property(13, int.class, "del", false, "del");
        public final static Property Definition = new Property(14, int.class, "definition", false, "definition");
        /**
         * Raw bytes stored as a BLOB and passed through unchanged in both directions.
         */
        public final static Property Confusion = new Property(15, byte[].class, "confusion", false, "confusion");
        public final static Property ChapterId = new Property(16, String.class, "chapterId", false, "chapter_id");
        public final static Property ChapterIndex = new Property(17, Integer.class, "chapterIndex", false, "chapter_index");
        public final static Property ChapterTitle = new Property(18, String.class, "chapterTitle", false, "chapter_title");
        /**
         * A Boolean stored in an INTEGER column as 1 or 0; a null Boolean becomes a NULL column,
         * so all three states survive a round trip.
         */
        public final static Property ShowTitle = new Property(19, Boolean.class, "showTitle", false, "show_title");
        public final static Property Total_length = new Property(20, String.class, "total_length", false, "total_length");
        public final static Property Display_time = new Property(21, String.class, "display_time", false, "display_time");
        public final static Property Fid = new Property(22, String.class, "fid", false, "fid");
        public final static Property Token = new Property(23, String.class, "token", false, "token");
        public final static Property Room_no = new Property(24, String.class, "room_no", false, "room_no");
        public final static Property Type = new Property(25, Integer.class, "type", false, "type");
        /**
         * The column name is the upper-case SUFFIX, which matches the quoted name in createTable.
         */
        public final static Property Suffix = new Property(26, String.class, "suffix", false, "SUFFIX");
    }

    /**
     * The session passed to attachEntity. It stays null when the single-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    /**
     * No session is stored here, so attachEntity will give entities a null session.
     */
    public OfflineVideoDao(DaoConfig config) {
        super(config);
    }

    public OfflineVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true produces "CREATE TABLE IF NOT EXISTS ...", so running this against an
        // existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must follow the Property ordinals. The columns backing primitive fields
        // (index, fileSize, expireTime, del, definition) are NOT NULL because bindValues always
        // binds them. Leaving id unbound lets INTEGER PRIMARY KEY AUTOINCREMENT assign a new row
        // id, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"offline_video\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vid\" TEXT," + // 1: vid
                "\"user_number\" TEXT," + // 2: userNumber
                "\"section_index\" INTEGER NOT NULL ," + // 3: index
                "\"title\" TEXT," + // 4: title
                "\"number\" TEXT," + // 5: number
                "\"course_key\" TEXT," + // 6: courseKey
                "\"cover\" TEXT," + // 7: cover
                "\"section_id\" TEXT," + // 8: sectionId
                "\"pay_state\" TEXT," + // 9: payState
                "\"save_path\" TEXT," + // 10: savePath
                "\"fileSize\" INTEGER NOT NULL ," + // 11: fileSize
                "\"expire_time\" INTEGER NOT NULL ," + // 12: expireTime
                "\"del\" INTEGER NOT NULL ," + // 13: del
                "\"definition\" INTEGER NOT NULL ," + // 14: definition
                "\"confusion\" BLOB," + // 15: confusion
                "\"chapter_id\" TEXT," + // 16: chapterId
                "\"chapter_index\" INTEGER," + // 17: chapterIndex
                "\"chapter_title\" TEXT," + // 18: chapterTitle
                "\"show_title\" INTEGER," + // 19: showTitle
                "\"total_length\" TEXT," + // 20: total_length
                "\"display_time\" TEXT," + // 21: display_time
                "\"fid\" TEXT," + // 22: fid
                "\"token\" TEXT," + // 23: token
                "\"room_no\" TEXT," + // 24: room_no
                "\"type\" INTEGER," + // 25: type
                "\"SUFFIX\" TEXT);"); // 26: suffix
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"offline_video\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineVideo entity) {
        // The statement may be reused for many entities. Clearing first resets every parameter to
        // NULL, so a null field here cannot keep the previous entity's value.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so each parameter is the ordinal plus one; id has ordinal
        // 0 and goes to parameter 1. A null id stays NULL, which lets an insert get an
        // automatically assigned key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(3, userNumber);
        }
        // The primitive int is always bound, which satisfies the NOT NULL section_index column.
        stmt.bindLong(4, entity.getIndex());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        String courseKey = entity.getCourseKey();
        if (courseKey != null) {
            stmt.bindString(7, courseKey);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }
 
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(9, sectionId);
        }
 
        String payState = entity.getPayState();
        if (payState != null) {
            stmt.bindString(10, payState);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(11, savePath);
        }
        // These four primitive fields are always bound, with the ints widened to long; parameters
        // 12 to 15 match ordinals 11 to 14.
        stmt.bindLong(12, entity.getFileSize());
        stmt.bindLong(13, entity.getExpireTime());
        stmt.bindLong(14, entity.getDel());
        stmt.bindLong(15, entity.getDefinition());
 
        // The array is bound as a BLOB only when present; otherwise the column stays NULL.
        byte[] confusion = entity.getConfusion();
        if (confusion != null) {
            stmt.bindBlob(16, confusion);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(17, chapterId);
        }
 
        // A non-null Integer is unboxed and widened to long. A null one leaves chapter_index NULL,
        // and readEntity maps that back to null.
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindLong(18, chapterIndex);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(19, chapterTitle);
        }
 
        Boolean showTitle = entity.getShowTitle();
        if (showTitle != null) {
            // true binds 1 and false binds 0. Together with the null check, readEntity can restore
            // true, false or null.
            stmt.bindLong(20, showTitle ? 1L: 0L);
        }
 
        String total_length = entity.getTotal_length();
        if (total_length != null) {
            stmt.bindString(21, total_length);
        }
 
        String display_time = entity.getDisplay_time();
        if (display_time != null) {
            stmt.bindString(22, display_time);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(23, fid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(24, token);
        }
 
        String room_no = entity.getRoom_no();
        if (room_no != null) {
            stmt.bindString(25, room_no);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(26, type);
        }
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            // The last parameter is 27 (suffix ordinal 26 plus one), so the statement binds
            // exactly one parameter per column in createTable.
            stmt.bindString(27, suffix);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement. A
     * column added, removed or reordered must be changed identically in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineVideo entity) {
        // Reset for the same reason as in the other overload: stale bindings from the last entity
        // must not leak into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(3, userNumber);
        }
        stmt.bindLong(4, entity.getIndex());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        String courseKey = entity.getCourseKey();
        if (courseKey != null) {
            stmt.bindString(7, courseKey);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }
 
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(9, sectionId);
        }
 
        String payState = entity.getPayState();
        if (payState != null) {
            stmt.bindString(10, payState);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(11, savePath);
        }
        // The primitive fields are bound unconditionally here as well, matching the NOT NULL
        // columns.
        stmt.bindLong(12, entity.getFileSize());
        stmt.bindLong(13, entity.getExpireTime());
        stmt.bindLong(14, entity.getDel());
        stmt.bindLong(15, entity.getDefinition());
 
        byte[] confusion = entity.getConfusion();
        if (confusion != null) {
            stmt.bindBlob(16, confusion);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(17, chapterId);
        }
 
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindLong(18, chapterIndex);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(19, chapterTitle);
        }
 
        Boolean showTitle = entity.getShowTitle();
        if (showTitle != null) {
            // The Boolean is encoded as 1 or 0, the same as in the other overload, so either
            // statement type writes identical rows.
            stmt.bindLong(20, showTitle ? 1L: 0L);
        }
 
        String total_length = entity.getTotal_length();
        if (total_length != null) {
            stmt.bindString(21, total_length);
        }
 
        String display_time = entity.getDisplay_time();
        if (display_time != null) {
            stmt.bindString(22, display_time);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(23, fid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(24, token);
        }
 
        String room_no = entity.getRoom_no();
        if (room_no != null) {
            stmt.bindString(25, room_no);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(26, type);
        }
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(27, suffix);
        }
    }

    @Override
    protected final void attachEntity(OfflineVideo entity) {
        // Runs the base attach step first, then gives the entity this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, or later
        // when its columns follow other columns. A NULL id comes back as null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfflineVideo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the entity constructor's parameter order and the column ordinals.
        // Nullable columns are tested with isNull first so a NULL becomes null rather than a
        // number, while primitive columns are NOT NULL and are read directly.
        OfflineVideo entity = new OfflineVideo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userNumber
            cursor.getInt(offset + 3), // index
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sectionId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // payState
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // savePath
            cursor.getLong(offset + 11), // fileSize
            cursor.getLong(offset + 12), // expireTime
            cursor.getInt(offset + 13), // del
            cursor.getInt(offset + 14), // definition
            cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15), // confusion
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chapterId
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // chapterIndex
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // chapterTitle
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // showTitle
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // total_length
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // display_time
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fid
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // token
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // room_no
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // type
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // suffix
        );
        // The result is a new, detached instance; attaching it to the session is left to the
        // caller in AbstractDao.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfflineVideo entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity; the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSectionId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPayState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSavePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileSize(cursor.getLong(offset + 11));
        entity.setExpireTime(cursor.getLong(offset + 12));
        entity.setDel(cursor.getInt(offset + 13));
        entity.setDefinition(cursor.getInt(offset + 14));
        entity.setConfusion(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15));
        entity.setChapterId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChapterIndex(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setChapterTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Any non-zero value reads as true. For example, a stored 1 gives true, 0 gives false and
        // NULL gives null.
        entity.setShowTitle(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setTotal_length(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDisplay_time(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setToken(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoom_no(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSuffix(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfflineVideo entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY, the insert's rowId is the value of the id column.
        // Storing it means the entity holds its assigned key after an insert that left id unbound.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfflineVideo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineVideo entity) {
        // Unlike getKey, this dereferences the entity directly, so a null argument throws
        // NullPointerException. A new entity with no id reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this table as updatable through this DAO, so changed
        // fields can be written back by primary key.
        return true;
    }
    
}

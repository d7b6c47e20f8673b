/*
 * Holds one download task's state and maps it to and from a row of the download table. Scalar
 * fields map one to one onto columns. The item list, the session infos and the data source are
 * stored as Java-serialized blobs. defSession, haveReq and the transient speed fields are never
 * written to a column, so a Progress read back from the database has them at their defaults.
 */
package com.valravia.android.zenberix_download.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.valravia.android.zenberix_download.listener.IDLData;
import com.valravia.android.zenberix_download.model.SessionInfo;
import com.valravia.android.zenberix_download.model.TaskItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个下载任务的状态，一行 download 表。status: 0 开始 1 等待 2 下载中 3 暂停 4 出错 5 完成
 */
public class Progress implements Serializable {

    public String tag;
    public String filePath;
    public long totalSize;
    public long totalCurrentSize;
    public int status;
    public long date;
    public List<TaskItem> items;
    public List<SessionInfo> sessionInfos;
    public IDLData dlData;
    public String userId;
    public String extra;
    /** a new task is a cache task until isCache(false) makes it a download */
    public int cacheType = DLConstants.DLCacheType.CACHE.getType();
    public String title;
    public String errorMsg;

    public String defSession;
    public boolean haveReq;
    /**
     * These runtime speed fields are transient, so Java serialization skips them, and no column
     * stores them.
     */
    public transient long speed;
    public transient long tempSize;
    public transient long lastRefreshTime;
    public transient List<Long> speedBuffer = new ArrayList<>();

    /**
     * 更新数据库时写入的列（tag 之外的全部列）
     */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("file_path", progress.filePath);
        values.put("total_size", progress.totalSize);
        values.put("current_size", progress.totalCurrentSize);
        values.put("status", progress.status);
        values.put("date", progress.date);
        values.put("task_items", toBytes(progress.items));
        values.put("session_infos", toBytes(progress.sessionInfos));
        values.put("dl_data", toBytes(progress.dlData));
        values.put("user_id", progress.userId);
        values.put("extra", progress.extra);
        values.put("cacheType", progress.cacheType);
        values.put("title", progress.title);
        values.put("error_msg", progress.errorMsg);
        return values;
    }

    /**
     * Adds tag on top of the update columns to form a full row for insert and replace.
     */
    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = buildUpdateContentValues(progress);
        values.put("tag", progress.tag);
        return values;
    }

    /**
     * Each column is looked up by name, so column order does not matter. Blob columns that are
     * null, or that fail to deserialize, leave items, sessionInfos or dlData null. The casts to
     * the field types are unchecked.
     */
    public static Progress parseCursorToBean(Cursor cursor) {
        Progress progress = new Progress();
        progress.tag = cursor.getString(cursor.getColumnIndex("tag"));
        progress.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
        progress.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        progress.totalCurrentSize = cursor.getLong(cursor.getColumnIndex("current_size"));
        progress.status = cursor.getInt(cursor.getColumnIndex("status"));
        progress.date = cursor.getLong(cursor.getColumnIndex("date"));
        progress.items = (List<TaskItem>) toObject(cursor.getBlob(cursor.getColumnIndex("task_items")));
        progress.sessionInfos = (List<SessionInfo>) toObject(cursor.getBlob(cursor.getColumnIndex("session_infos")));
        progress.dlData = (IDLData) toObject(cursor.getBlob(cursor.getColumnIndex("dl_data")));
        progress.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        progress.extra = cursor.getString(cursor.getColumnIndex("extra"));
        progress.cacheType = cursor.getInt(cursor.getColumnIndex("cacheType"));
        progress.title = cursor.getString(cursor.getColumnIndex("title"));
        progress.errorMsg = cursor.getString(cursor.getColumnIndex("error_msg"));
        return progress;
    }

    private static byte[] toBytes(Object object) {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the object stream, which flushes it into the byte array before
        // toByteArray reads it. Any failure returns null instead of throwing.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytes.toByteArray();
    }

    private static Object toObject(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Any failure, including a stored class that cannot be resolved, is printed and yields
        // null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

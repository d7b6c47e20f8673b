/*
 * Reads and writes Progress rows in the download table through one lazily built singleton. Every
 * call takes the static DBHelper.dbLock before touching the database and releases it in finally,
 * so reads and writes from different threads are serialized. Rows are converted with
 * Progress.buildContentValues and Progress.parseCursorToBean, and every query returns rows ordered
 * by date, oldest first.
 */
package com.valravia.android.zenberix_download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valravia.android.zenberix_download.download.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * download 表的读写
 */
public class DownloadManager {

    private static final String TABLE = "download";

    private final DBHelper helper;

    /**
     * The holder class loads on the first getInstance call, which builds the singleton exactly
     * once without explicit locking.
     */
    private static class Holder {
        static final DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return Holder.instance;
    }

    private DownloadManager() {
        helper = new DBHelper();
    }

    public Progress get(String tag) {
        // If several rows share the tag, the oldest by date is returned; the result is null when
        // none match.
        List<Progress> list = query("tag=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    /**
     * 未完成的任务
     */
    public List<Progress> getDownloading() {
        // Status 5 means finished, so every other state comes back here, including paused and
        // errored tasks.
        return query("status!=?", new String[]{"5"});
    }

    public List<Progress> getFinished() {
        return query("status=?", new String[]{"5"});
    }

    public void insert(Progress progress) {
        DBHelper.dbLock.lock();
        try {
            // replace inserts a new row, or on a unique-key conflict deletes the old row and
            // writes this one, so adding a task again overwrites it.
            helper.getWritableDatabase().replace(TABLE, null, Progress.buildContentValues(progress));
        } finally {
            DBHelper.dbLock.unlock();
        }
    }

    public void replace(List<Progress> list) {
        DBHelper.dbLock.lock();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The whole list runs in one transaction: if any replace throws, endTransaction runs
            // without setTransactionSuccessful, and none of the rows are kept.
            db.beginTransaction();
            try {
                for (Progress progress : list) {
                    db.replace(TABLE, null, Progress.buildContentValues(progress));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            DBHelper.dbLock.unlock();
        }
    }

    public void update(ContentValues values, String tag) {
        DBHelper.dbLock.lock();
        try {
            // Rows are matched by tag; a tag with no row updates nothing and raises no error.
            helper.getWritableDatabase().update(TABLE, values, "tag=?", new String[]{tag});
        } finally {
            DBHelper.dbLock.unlock();
        }
    }

    public void delete(String tag) {
        DBHelper.dbLock.lock();
        try {
            helper.getWritableDatabase().delete(TABLE, "tag=?", new String[]{tag});
        } finally {
            DBHelper.dbLock.unlock();
        }
    }

    private List<Progress> query(String selection, String[] args) {
        List<Progress> list = new ArrayList<>();
        DBHelper.dbLock.lock();
        try {
            // A null selection reads the whole table. The lock stays held until the cursor is
            // drained and closed.
            Cursor cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "date ASC");
            try {
                while (cursor.moveToNext()) {
                    list.add(Progress.parseCursorToBean(cursor));
                }
            } finally {
                cursor.close();
            }
        } finally {
            DBHelper.dbLock.unlock();
        }
        return list;
    }
}

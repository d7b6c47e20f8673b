/*
 * A greenDAO open helper where onCreate builds the schema through DaoMaster and logs it. onUpgrade
 * moves the schema forward from the old version by falling through a switch. Starting from version
 * 7, it migrates offline video and course data, creates the answer table, then continues into the
 * version 8 step. That step makes sure the answer table exists and adds the suffix column to
 * offline_video. Any other old version leaves the schema unchanged, and failures are reported to
 * Bugly wrapped in HKCustomException rather than rethrown.
 */
package com.hk.zenvenix.common.greendao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.greendao.gen.AnswerModelDao;
import com.hk.zenvenix.common.greendao.gen.DaoMaster;
import com.hk.zenvenix.common.greendao.gen.OfflineCourseDao;
import com.hk.zenvenix.common.greendao.gen.OfflineVideoDao;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 表升级的时候增加字段，直接使用此升级表方法。
 */

public class StudentDatabaseOpenHelper extends DaoMaster.OpenHelper {

    public StudentDatabaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    public StudentDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        Log.i("yujian_tag", "—————GreenDao———onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("yujian_tag", "—————GreenDao———onUpgrade——————old__" + oldVersion + "__new__ " + newVersion);

        // Both upgrade steps run only when the remote switch "isOldDbUpgrade" is on; it defaults
        // to true, so with no switch value the upgrade steps run.
        boolean toggle = SwitcherManager.isToggleSwitch("isOldDbUpgrade", true);
        // Only oldVersion picks the steps; newVersion is used only in the log line.
        switch (oldVersion) {
            case 7:
                try {
                    if (toggle) {
                        MigrationHelper.migrate(db, OfflineVideoDao.class, OfflineCourseDao.class);
                        Log.i("yujian_tag", "—————GreenDao———onUpgrade7");
                        // With ifNotExists true, this call and the one in case 8 can both run on
                        // the version 7 path without failing.
                        AnswerModelDao.createTable(new StandardDatabase(db), true);
                    }
                } catch (Exception EX) {
                    CrashReport.postCatchedException(new HKCustomException(EX));
                    // Returning here skips the version 8 step, so a failed migration leaves
                    // offline_video without the suffix column.
                    return;
                }
            // Case 7 has no break, so it falls into this case; version 7 runs both steps and
            // version 8 runs only this one.
            case 8://新增
                try {
                    if (toggle) {
                        AnswerModelDao.createTable(new StandardDatabase(db), true);
                        Log.i("yujian_tag", "—————GreenDao———onUpgrade9");
                        // SQLite rejects ADD for a column that already exists. That exception is
                        // caught below and reported, not thrown.
                        db.execSQL("ALTER TABLE " + "offline_video" + " ADD "
                                + OfflineVideoDao.Properties.Suffix.columnName + " TEXT");
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(new HKCustomException(e));
                }
                break;
            default:
                break;
        }

    }
}

/*
 * Upgrades the SQLite schema when the database version rises, choosing the work purely from
 * oldVersion. Each branch creates the tables that version lacks, passing true to greenDAO's
 * createTable so an existing table is left alone. It then adds the missing columns with ALTER
 * TABLE. Every branch ends in break, so exactly one branch runs per upgrade and it must bring that
 * old version all the way to the current schema.
 */
package com.valravia.hubble.sdk.greendao.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valravia.hubble.sdk.greendao.gen.DaoMaster;
import com.valravia.hubble.sdk.greendao.gen.InstantMessageDao;
import com.valravia.hubble.sdk.greendao.gen.MessageCacheDao;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.greendao.gen.PerformanceMsgDao;
import com.valravia.hubble.sdk.utils.Logger;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * @hide
 */
public class HubbleDatabaseOpenHelper extends DaoMaster.OpenHelper {


    /**
     * Log tag for every message this helper writes through Logger.
     */
    private static final String TAG = "DbHelper";

    /**
     * Both constructors only forward to DaoMaster.OpenHelper; the version number and onCreate come
     * from there.
     */
    public HubbleDatabaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    public HubbleDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    /**
     * 注意:需要每次升级 ,db 一定要+1
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is only logged; the branch taken depends on oldVersion alone.
        Logger.d(TAG, "oldVersion=" + oldVersion + "  newVersion=" + newVersion);
        // No branch falls into the next, so an old version not listed here, such as 1 or anything
        // above 9, gets no schema change at all.
        switch (oldVersion) {
            case 2:
                MessageDao.createTable(new StandardDatabase(db), true);
                PerformanceMsgDao.createTable(new StandardDatabase(db), true);
                MessageCacheDao.createTable(new StandardDatabase(db), true);
                InstantMessageDao.createTable(new StandardDatabase(db), true);
                break;
            case 3:
                PerformanceMsgDao.createTable(new StandardDatabase(db), true);
                MessageCacheDao.createTable(new StandardDatabase(db), true);
                InstantMessageDao.createTable(new StandardDatabase(db), true);
                // The ALTER statements in cases 3 to 7 are not wrapped in try/catch, so an
                // SQLException from any of them leaves onUpgrade. Newer old versions need fewer
                // columns: case 3 adds five to new_message, case 4 adds three and case 5 adds two.
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_HABO_TIME\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_EXTRA_PARAM\" TEXT");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_RETRY\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_IDX\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"TRACE\" TEXT");
                break;
            case 4:
                PerformanceMsgDao.createTable(new StandardDatabase(db), true);
                MessageCacheDao.createTable(new StandardDatabase(db), true);
                InstantMessageDao.createTable(new StandardDatabase(db), true);
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_RETRY\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_IDX\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"TRACE\" TEXT");
                break;
            case 5:
                PerformanceMsgDao.createTable(new StandardDatabase(db), true);
                MessageCacheDao.createTable(new StandardDatabase(db), true);
                InstantMessageDao.createTable(new StandardDatabase(db), true);
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_IDX\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"TRACE\" TEXT");
                break;

            // performance_message is altered here but not created, so from version 6 on that table
            // must already exist; its IDX and TRACE columns are added along with those of
            // new_message.
            case 6:
                MessageCacheDao.createTable(new StandardDatabase(db), true);
                InstantMessageDao.createTable(new StandardDatabase(db), true);
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_IDX\" INTEGER");
                db.execSQL("ALTER TABLE performance_message ADD COLUMN \"IDX\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"TRACE\" TEXT");
                db.execSQL("ALTER TABLE performance_message ADD COLUMN \"TRACE\" TEXT");
                break;
            // From version 7 only instant_message is missing, and cache_message also gains an IDX
            // column here.
            case 7:
                InstantMessageDao.createTable(new StandardDatabase(db), true);
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"M_IDX\" INTEGER");
                db.execSQL("ALTER TABLE cache_message ADD COLUMN \"IDX\" INTEGER");
                db.execSQL("ALTER TABLE performance_message ADD COLUMN \"IDX\" INTEGER");
                db.execSQL("ALTER TABLE new_message ADD COLUMN \"TRACE\" TEXT");
                db.execSQL("ALTER TABLE performance_message ADD COLUMN \"TRACE\" TEXT");
                break;

            // Versions 8 and 9 share one branch, which adds only the TRACE columns.
            case 8:
            case 9:
                // Only this case catches SQLException; each ALTER is caught on its own, so one
                // failing does not skip the others, and the upgrade still goes on.
                for (String sql : new String[]{
                        "ALTER TABLE new_message ADD COLUMN \"TRACE\" TEXT",
                        "ALTER TABLE performance_message ADD COLUMN \"TRACE\" TEXT",
                        "ALTER TABLE instant_message ADD COLUMN \"TRACE\" TEXT"}) {
                    try {
                        db.execSQL(sql);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Logger.e(TAG, "add trace error: " + e.getMessage());
                    }
                }
                break;
        }
    }
}

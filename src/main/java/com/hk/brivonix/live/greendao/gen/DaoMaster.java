/*
 * Sets up the SQLite schema for a single entity table and hands out sessions over it. The static
 * create and drop methods run that DAO's table DDL. The constructors register the DAO class under
 * schema version 1 so sessions can build its config. OpenHelper runs the create step when the
 * database file is new, and DevOpenHelper rebuilds the table on a version change. newDevSession
 * chains them: helper, writable database, master, then session.
 */
package com.hk.brivonix.live.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** 数据库 schema 版本
     *
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建表和删除表
     *
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Runs CREATE TABLE; with ifNotExists false, calling it when the table already exists
        // makes SQLite raise an error. Each entity registered in the constructor needs a matching
        // call here.
        StudyProgressModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        StudyProgressModelDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and onCreate or onUpgrade fires at that point,
        // so the table exists before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration reads the DAO's column metadata into a config that newSession later clones;
        // a DAO class not registered here has no config for DaoSession to look up.
        registerDaoClass(StudyProgressModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice within one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    /** 升级时删除所有表后重建
     *
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost here; onCreate then recreates the table empty at the new
            // version.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

}

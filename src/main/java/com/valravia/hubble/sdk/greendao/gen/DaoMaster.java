/*
 * Sets up the database schema at version 10 for four tables and hands out sessions for them. The
 * constructor registers each DAO class so that newSession can clone its configuration;
 * createAllTables and dropAllTables apply the same four DAOs to the tables. OpenHelper creates the
 * tables when the database is first made. DevOpenHelper handles any version increase by dropping
 * and recreating every table, losing stored rows.
 */
package com.valravia.hubble.sdk.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes an existing database run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Passing true for ifNotExists lets this run against a database that already has the
        // tables without failing.
        InstantMessageDao.createTable(db, ifNotExists);
        PerformanceMsgDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageCacheDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        InstantMessageDao.dropTable(db, ifExists);
        PerformanceMsgDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageCacheDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database, creating it if needed, then wraps it and starts a session
        // with session-scoped identity caching.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every entity DAO must be registered here, since DaoSession looks up each config from
        // this map.
        registerDaoClass(InstantMessageDao.class);
        registerDaoClass(PerformanceMsgDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageCacheDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of the same key can
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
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
            // False because a new database has no tables yet, so creation runs without the
            // existence check.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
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
            // Runs on any schema change, whatever the old version, so all rows are lost before the
            // tables are rebuilt.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

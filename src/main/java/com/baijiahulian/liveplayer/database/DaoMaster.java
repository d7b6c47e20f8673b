/*
 * Entry point to the chat database. createAllTables and dropAllTables run the three DAOs' table
 * statements, the OpenHelpers create the tables on first open, and the constructor registers the
 * three DAO classes whose configs every new DaoSession receives. A caller opens a database through
 * an OpenHelper, wraps it in a DaoMaster, then takes sessions from it.
 */
package com.baijiahulian.liveplayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the live player's chat database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, tables already present are left as they are.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LPMessageUserModelDao.createTable(db, ifNotExists);
        LPMessageModelDao.createTable(db, ifNotExists);
        LPUserModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LPMessageUserModelDao.dropTable(db, ifExists);
        LPMessageModelDao.dropTable(db, ifExists);
        LPUserModelDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION means a database stored with a lower version triggers
            // onUpgrade, which this abstract class leaves to its subclasses.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            create(db);
        }

        /** Creates the tables that are not there yet. */
        public void create(SQLiteDatabase db) {
            createAllTables(db, true);
        }

        /** Drops all tables, emptying the database. */
        public void destroy(SQLiteDatabase db) {
            dropAllTables(db, true);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored message and user is lost; the tables come back empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LPMessageUserModelDao.class);
        registerDaoClass(LPMessageModelDao.class);
        registerDaoClass(LPUserModelDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key returns the same cached
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick another scope, such as IdentityScopeType.None for no caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

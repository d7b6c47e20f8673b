/*
 * Creates the answer and offline video tables in the "student_db" database when they are missing.
 * Each helper opens the database through the application context, wraps it in a greenDAO
 * StandardDatabase and calls the generated createTable with ifNotExists set to true, so calling it
 * again leaves existing tables as they are. The three public entry points differ only in when they
 * fire: after a "no such table" SQLiteException, unconditionally, or on Samsung-branded devices.
 * Creation errors are printed and swallowed.
 */
package com.hk.zenvenix.common.greendao.helper;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.greendao.gen.AnswerModelDao;
import com.hk.zenvenix.common.greendao.gen.OfflineVideoDao;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 创建表的帮助类
 */
public class AssistDbHelper {

    private static void createAnswer() {
        Application application = BaseApplication.getInstance();
        if (application != null && application.getApplicationContext() != null) {
            try {
                // Mode 0 is Context.MODE_PRIVATE.
                SQLiteDatabase db = application.getApplicationContext().openOrCreateDatabase("student_db", 0, null);
                AnswerModelDao.createTable(new StandardDatabase(db), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void createOfflineCourse() {
        Application application = BaseApplication.getInstance();
        if (application != null && application.getApplicationContext() != null) {
            try {
                SQLiteDatabase db = application.getApplicationContext().openOrCreateDatabase("student_db", 0, null);
                OfflineVideoDao.createTable(new StandardDatabase(db), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void createTableIfNeed(SQLiteException SQLiteException) {
        if (SQLiteException != null && SQLiteException.getMessage() != null) {
            // Messages without "no such table" are ignored, so other SQLite errors never trigger
            // table creation.
            if (!SQLiteException.getMessage().contains("no such table")) {
                return;
            }
            // "answer" is checked first. A message containing both names creates only the answer
            // table, and a message with neither name does nothing.
            if (SQLiteException.getMessage().contains("answer")) {
                createAnswer();
            } else if (SQLiteException.getMessage().contains("offline_course")) {
                createOfflineCourse();
            }
        }
    }

    public static void createTableIfNotExists() {
        createAnswer();
        createOfflineCourse();
    }

    // 特殊机型（三星），需要手动创建表
    public static void createTableSpecialSM() {//brand: Samsung
        // The comparison ignores case, so a brand of "SAMSUNG" or "samsung" both match.
        if (Build.BRAND.equalsIgnoreCase("samsung")) {
            createAnswer();
            createOfflineCourse();
        }
    }
}

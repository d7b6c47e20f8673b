/*
 * Wraps a greenDAO session over an app-wide SQLite database named after the package, holding
 * online users, chat messages and message authors. The constructor opens the database and builds
 * the DaoMaster and session. Every other method reads or writes through that session's DAOs or
 * through raw SQL on the same database. Single-row writes on the two user tables load first to
 * choose insert or update. Paging queries take a cutoff time and a row limit. release() drops the
 * tables and closes the helper, so it must be the last call made on an instance.
 */
package com.baijiahulian.liveplayer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.utils.LPLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LPDBHelper {
    private DaoMaster.DevOpenHelper mOpenHelper;
    private SQLiteDatabase mDatabase;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    public LPDBHelper(Context context) {
        // DevOpenHelper is greenDAO's development helper, which drops and recreates all tables
        // when the schema version changes, so stored rows do not survive an upgrade.
        mOpenHelper = new DaoMaster.DevOpenHelper(context, context.getPackageName() + "_LP_DB", null);
        mDatabase = mOpenHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDatabase);
        mDaoSession = mDaoMaster.newSession();
        mOpenHelper.create(mDatabase);
    }

    /**
     * 清空表
     */
    public void release() {
        try {
            // Tables are destroyed while the database is still open, and the identity scopes are
            // cleared so cached entities do not outlive their rows. An exception at any step is
            // logged and swallowed, and the steps after it are skipped.
            mOpenHelper.destroy(mDatabase);
            mDaoSession.clear();
            mOpenHelper.close();
            mDaoMaster = null;
            mDatabase = null;
            mOpenHelper = null;
        } catch (Exception e) {
            LPLogger.e(e);
        }

    }

    /**
     * uid--->user
     */
    public void insertOrUpdateUser(LPUserModel user) {
        // load looks up the user by its key, userId, consulting the session's identity scope
        // before the table. A missing row takes the insert path and an existing one is overwritten
        // by key through update.
        LPUserModel userModel = mDaoSession.getLPUserModelDao().load(user.userId);
        if (userModel == null) {
            mDaoSession.getLPUserModelDao().insertOrReplace(user);
        } else {
            mDaoSession.getLPUserModelDao().update(user);
        }
    }

    /**
     * 判断用户是否存在
     */
    public boolean isExistUser(String userNumber) {
        if (userNumber == null) {
            return false;
        }
        // queryRaw appends this clause to the DAO's own SELECT. The number is bound as an
        // argument, and LIMIT 1 stops at the first match, so the result is true when any row
        // carries that number.
        List<LPUserModel> list = mDaoSession.getLPUserModelDao().queryRaw(" where "
                + LPUserModelDao.Properties.Number.columnName + "=? LIMIT 1", userNumber);
        return list != null && list.size() != 0;
    }

    public void deleteByUserNumber(String userNumber) {
        // Runs SQL straight on the database rather than through the DAO, so the literal table name
        // here must match the user DAO's table. Every row with the given number is deleted.
        mDatabase.execSQL("delete from LPUSER_MODEL where " + LPUserModelDao.Properties.Number.columnName + "=?",
                new Object[]{userNumber});
    }

    /**
     * 用户离开，显示级别降低
     *
     * @param uid
     */
    public void updateInvisibleUser(String uid) {
        // Writes only when the status actually changes. Example: an Online user loaded here
        // becomes Invisible and, since the row exists, insertOrUpdateUser takes its update branch.
        // A user already Invisible causes no write.
        LPUserModel userModel = mDaoSession.getLPUserModelDao().load(uid);
        if (userModel != null
                && userModel.status != LPConstants.LPUserState.Invisible) {
            userModel.status = LPConstants.LPUserState.Invisible;
            insertOrUpdateUser(userModel);
        }
    }

    /**
     * 批量插入用户
     *
     * @param userList
     */
    public void insertOrUpdateUserBatch(List<LPUserModel> userList) {
        // insertOrReplaceInTx writes every entry in one transaction; an entry whose key already
        // exists replaces the stored row.
        mDaoSession.getLPUserModelDao().insertOrReplaceInTx(userList);
    }

    /**
     * 在线用户列表，按加入房间时间倒序
     *
     * @param countofUser
     * @param lastJoinTime
     * @return
     */
    public List<LPUserModel> getOnlineUsers(int countofUser, Date lastJoinTime) {
        // Both values are written into the SQL text: the cutoff as epoch milliseconds and the
        // state as its integer code. The query returns at most countofUser online users who joined
        // strictly before lastJoinTime, newest first. Passing the last returned user's joinTime as
        // the next cutoff gives the following page. A null lastJoinTime throws
        // NullPointerException.
        List<LPUserModel> list = mDaoSession.getLPUserModelDao().queryRaw(" where "
                + LPUserModelDao.Properties.JoinTime.columnName + "<" + lastJoinTime.getTime()
                + " and "
                + LPUserModelDao.Properties.Status.columnName + "=" + LPConstants.LPUserState.Online.getType()
                + " ORDER BY "
                + LPUserModelDao.Properties.JoinTime.columnName
                + " DESC "
                + " LIMIT " + countofUser);
        return list;
    }

    /**
     * message-->user
     */
    public void insertOrUpdateMessageUser(LPMessageUserModel user) {
        // Same load-then-insert-or-update choice as insertOrUpdateUser, applied to the
        // message-author table.
        LPMessageUserModel userModel = mDaoSession.getLPMessageUserModelDao().load(user.userId);
        if (userModel == null) {
            mDaoSession.getLPMessageUserModelDao().insertOrReplace(user);
        } else {
            mDaoSession.getLPMessageUserModelDao().update(user);
        }
    }

    public void insertOrUpdateMessageUserBatch(List<LPMessageUserModel> userList) {
        // Writes the whole list in one transaction; any entry whose userId already exists replaces
        // the stored row.
        mDaoSession.getLPMessageUserModelDao().insertOrReplaceInTx(userList);
    }
    /**
     * message
     */
    public void insertOrUpdateMessage(LPMessageModel message) {
        // A message whose key already exists replaces the stored row.
        mDaoSession.getLPMessageModelDao().insertOrReplace(message);
    }

    /**
     * 批量插入message
     *
     * @param messageList
     */
    public void insertOrUpdateMessageBatch(List<LPMessageModel> messageList) {
        // Splits the batch into new and existing messages by comparing against every id already
        // stored. New ones are inserted and existing ones updated, each group in its own
        // transaction. Example: stored ids {a, b} and incoming a, c give insert [c] and update
        // [a].
        String messageTableName = mDaoSession.getLPMessageModelDao().getTablename();
        String strSql = "select " + messageTableName + "." + LPMessageModelDao.Properties.Id.columnName
                + " from " + messageTableName;

        // A closed database or a null cursor makes the call return without writing anything.
        if (!mDaoSession.getDatabase().isOpen()) {
            return;
        }

        Cursor cursor = mDaoSession.getDatabase().rawQuery(strSql, new String[]{});
        if (cursor == null) {
            return;
        }
        int size = cursor.getCount();
        List<String> list = new ArrayList<String>(size);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(0);
                    list.add(id);
                } while (cursor.moveToNext());
            }
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        List<LPMessageModel> insertList = new ArrayList<LPMessageModel>();
        List<LPMessageModel> updateList = new ArrayList<LPMessageModel>();
        for (LPMessageModel temp : messageList) {
            // contains scans the stored-id list with String.equals for each incoming message, so
            // the cost grows with stored rows times batch size.
            if (!list.contains(temp.id)) {
                insertList.add(temp);
            } else {
                updateList.add(temp);
            }
        }
        if (insertList.size() > 0) {
            mDaoSession.getLPMessageModelDao().insertInTx(insertList);
        }
        if (updateList.size() > 0) {
            mDaoSession.getLPMessageModelDao().updateInTx(updateList);
        }
    }

    /**
     * 返回聊天记录
     *
     * @param countofMessage
     * @return
     */
    public List<LPMessageModel> getMessages(int countofMessage, Date lastTime) {
        // Loads messages together with their authors in one query, so each result already carries
        // its LPMessageUserModel. The INNER JOIN drops any message whose fromUserId has no row in
        // the message-author table.
        String userTableName = mDaoSession.getLPMessageUserModelDao().getTablename();
        String messageTableName = mDaoSession.getLPMessageModelDao().getTablename();
        StringBuffer sql = new StringBuffer();
        sql.append("select ")
                .append(messageTableName + "." + LPMessageModelDao.Properties.Id.columnName).append(", ")
                .append(messageTableName + "." + LPMessageModelDao.Properties.Content.columnName).append(", ")
                .append(messageTableName + "." + LPMessageModelDao.Properties.FromUserId.columnName).append(", ")
                .append(messageTableName + "." + LPMessageModelDao.Properties.Timestamp.columnName).append(", ")

                .append(userTableName + "." + LPMessageUserModelDao.Properties.UserId.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.Number.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.Type.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.Name.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.Avatar.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.EndType.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.Status.columnName).append(", ")
                .append(userTableName + "." + LPMessageUserModelDao.Properties.JoinTime.columnName);
        sql.append(" from ").append(messageTableName)
                .append(" INNER JOIN ").append(userTableName)
                .append(" ON ").append(messageTableName + "." + LPMessageModelDao.Properties.FromUserId.columnName)
                .append("=").append(userTableName + "." + LPMessageUserModelDao.Properties.UserId.columnName);
        // Only messages older than lastTime are kept, the newest countofMessage rows, which are
        // returned oldest first.
        sql.append(" where ").append(messageTableName + "." + LPMessageModelDao.Properties.Timestamp.columnName + "<" + lastTime.getTime())
                .append(" ORDER BY ").append(LPMessageModelDao.Properties.Timestamp.columnName).append(" DESC ")
                .append(" LIMIT ").append(countofMessage);

        String strSql = sql.toString();
        // A closed database or a null cursor yields an empty list instead of null.
        if (!mDaoSession.getDatabase().isOpen()) {
            return new ArrayList<LPMessageModel>();
        }
        List<LPMessageModel> list = null;
        Cursor cursor = mDaoSession.getDatabase().rawQuery(strSql, new String[]{});
        if (cursor == null) {
            return new ArrayList<LPMessageModel>(0);
        }
        try {
            int size = cursor.getCount();
            list = new ArrayList<LPMessageModel>(size);
            // Cursor indices 0 to 11 follow the order of the SELECT list above, so adding or
            // moving a column there means renumbering these reads.
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(0);
                    String content = cursor.getString(1);
                    String fromUserId = cursor.getString(2);
                    Date timestamp = new Date(cursor.getLong(3));

                    LPMessageUserModel user = new LPMessageUserModel();
                    user.userId = cursor.getString(4);
                    user.number = cursor.getString(5);
                    user.type = LPConstants.LPUserType.from(cursor.getInt(6));
                    user.name = cursor.getString(7);
                    user.avatar = cursor.getString(8);
                    user.endType = LPConstants.LPEndType.from(cursor.getInt(9));
                    user.status = LPConstants.LPUserState.from(cursor.getInt(10));
                    user.joinTime = new Date(cursor.getLong(11));

                    LPMessageModel message = new LPMessageModel(id, content, fromUserId, timestamp);
                    message.setFrom(user);

                    list.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The query returns newest first, so reversing turns timestamps 9, 8, 7 into 7, 8, 9.
        Collections.reverse(list);
        return list;

    }
}

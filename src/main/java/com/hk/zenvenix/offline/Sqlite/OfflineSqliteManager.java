/*
 * Keeps a local SQLite database with two tables: offline_port, one row per offline package entry,
 * and offline_data, one row per local resource. Callers normally get the single shared helper from
 * getInstance, then call the insert, update, delete and query methods, each of which opens the
 * database, runs one SQL statement built by string concatenation with
 * DatabaseUtils.sqlEscapeString quoting, and closes the database again in finally. Every public
 * method that touches the database is synchronized on the instance, so one call's close cannot cut
 * off another call's open connection. Query results come back as HashMaps keyed by md5 or by the
 * relatedRule column.
 */
package com.hk.zenvenix.offline.Sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.ResData;
import com.hk.zenvenix.offline.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineSqliteManager extends SQLiteOpenHelper{
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance never
     * hands out a partly built object.
     */
    private static volatile OfflineSqliteManager mOffLineSqliteManager;
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on an existing file
     * instead of onCreate.
     */
    public final static int VERSION=1;//数据库版本
    public final static String DB_NAME="offlinesqlite.db";

    /**
     * These names are used both in the create statements and in every query, so renaming one here
     * changes all of them together.
     */
    public final static String TABLE_PORT="offline_port";
    public final static String TABLE_Data="offline_data";

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls cheap, the check
     * inside the lock stops two threads from both creating a helper.
     */
    public static OfflineSqliteManager getInstance(Context context){
        if(mOffLineSqliteManager==null){
            synchronized (OfflineSqliteManager.class){
                if(mOffLineSqliteManager==null){
                    // Only the first caller's context is kept; contexts passed to later calls are
                    // ignored.
                    mOffLineSqliteManager=new OfflineSqliteManager(context);
                }
            }
        }
        return mOffLineSqliteManager;
    }

    /**
     * Public, so code can bypass getInstance and build a second helper on the same database file,
     * outside the shared instance's locking.
     */
    public OfflineSqliteManager(@Nullable Context context) {
        super(context, DB_NAME, null, VERSION);
        new OfflineBean();

    }

    /**
     * 创建表格
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper when the database file is first created; both statements use
        // "if not exists", so running them again on existing tables does nothing.
        LogUtil.log(OfflineSqliteManager.class,"onCreate::创建表");
        db.execSQL(getTABLE_PORT());
        db.execSQL(getTABLE_data());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /*离线包入口表*/
    private String getTABLE_PORT(){
        // No unique constraint on md5, so the table can hold several rows with the same md5 even
        // though updates, deletes and queryOfflinePort all go by md5.
        StringBuffer tabledata=new StringBuffer();
        tabledata.append(" create table if not exists ");
        tabledata.append(TABLE_PORT+"(");
        tabledata.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        tabledata.append("moduleId VARCHAR ,");
        tabledata.append("moduleName VARCHAR ,");
        tabledata.append("md5 VARCHAR ,");
        tabledata.append("url VARCHAR ,");
        tabledata.append("desc VARCHAR ,");
        tabledata.append("packageSize BIGINT ,");
        tabledata.append("createTime VARCHAR ,");
        tabledata.append("status INTEGER)");
        return tabledata.toString();
    }


    /*本地资源表*/
    private String getTABLE_data(){
        // relatedRule is declared text and is the key of the maps the resource queries return.
        StringBuffer resData=new StringBuffer();
        resData.append(" create table if not exists ");
        resData.append(TABLE_Data+"(");
        resData.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        resData.append("resName VARCHAR ,");
        resData.append("resType VARCHAR ,");
        resData.append("md5 VARCHAR ,");
        resData.append("locationPath VARCHAR ,");
        resData.append("status INTEGER ,");
        resData.append("resMode VARCHAR ,");
        resData.append("relatedRule text)");
        return resData.toString();
    }


    /*******************************************************表格操作*******************************************************/
    //将离线包入口表均插入到数据库中
    public synchronized void insertOfflinePort(List<OfflineBean> offlineBeans) {
        // Builds one statement of the form "insert into offline_port(...) select v1,... union all
        // select v1,..." so all rows go in with a single execSQL, and since a single SQLite
        // statement is atomic a failure inserts none of them.
        LogUtil.log(OfflineSqliteManager.class, "insertOfflinePort");
        // A null or empty list returns before the database is opened.
        if (offlineBeans == null || offlineBeans.size() <= 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("insert into ");
            sb.append(TABLE_PORT);
            // The column order differs from the table's (status comes before desc), and the values
            // appended below follow this list, not the create statement; keep the two in step when
            // adding a column.
            sb.append("(moduleId,moduleName,md5,url,status,desc,packageSize,createTime)");
            sb.append(" select ");

            int size = offlineBeans.size();
            for (int i = 0; i < size; i++) {
                // String.valueOf turns a null field into the text null, which is stored as that
                // four-letter string, not SQL NULL; sqlEscapeString wraps the value in single
                // quotes and doubles any quote inside.
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).moduleId)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).moduleName)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).md5)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).url)) + ",");
                // status and packageSize go in as quoted numbers without escaping; the INTEGER and
                // BIGINT columns have integer affinity, so SQLite stores '3' as the number 3.
                sb.append("'" + offlineBeans.get(i).status + "',");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).desc)) + ",");
                sb.append("'" + offlineBeans.get(i).packageSize + "',");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).createTime)) + " ");
                // The separator is left off after the last row; with two beans the tail reads "...
                // 'c2' union all select 'a1',..." and ends after the second bean's createTime.
                if (i < size - 1) {
                    sb.append(" union all select ");
                }
            }
            db.execSQL(sb.toString());
        } finally {
            // The database is closed after every call; the next getWritableDatabase opens it
            // again.
            close(db);
        }
    }

    //将离线包资源表均插入到数据库中
    public synchronized void insertResData(ArrayList<ResData> resDatas) {
        // The count is worked out with a null check so that logging a null list does not throw
        // before the real check below.
        int resDataDatnum=resDatas == null ? 0 : resDatas.size();
        LogUtil.log(OfflineSqliteManager.class, "insertResData_"+resDataDatnum);
        if (resDatas == null || resDatas.size() <= 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("insert into ");
            sb.append(TABLE_Data);
            // Bean field androidRelatedRule goes into column relatedRule and type into resType;
            // the values below follow this list's order, which differs from the table's.
            sb.append("(resName,relatedRule,resType,locationPath,md5,resMode,status)");
            sb.append(" select ");

            int size = resDatas.size();
            for (int i = 0; i < size; i++) {
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(resDatas.get(i).resName)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(resDatas.get(i).androidRelatedRule)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(resDatas.get(i).type)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(resDatas.get(i).locationPath)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(resDatas.get(i).md5)) + ",");
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(resDatas.get(i).resMode)) + ",");
                // The last value ends with a space instead of a comma so the next "union all
                // select" or the end of the statement follows it.
                sb.append("'" + resDatas.get(i).status + "' ");
                if (i < size - 1) {
                    sb.append(" union all select ");
                }
            }
            db.execSQL(sb.toString());
        } finally {
            close(db);
        }
    }


    /**
     * 修改离线包入口表状态
     */
    public synchronized void updateOfflinePortStatus(String md5,int status) {
        // Sets status on every offline_port row whose md5 matches, which can be several rows since
        // md5 is not unique; an empty or null md5 returns without opening the database.
        LogUtil.log(OfflineSqliteManager.class, "UpdateOfflinePort");
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("update ");
            sb.append(TABLE_PORT);
            sb.append(" set ");
            // status is written as a quoted number, e.g. status 2 gives "status = '2'", which the
            // integer column stores as 2.
            sb.append("status"+" = "+"'"+status+"'");
            sb.append(" where ");
            sb.append("md5"+" = "+DatabaseUtils.sqlEscapeString(md5)+" ");
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }

    /**
     * 修改多数据
     */
    public synchronized void updateOfflinePortStatus(ArrayList<String> md5s,int status){
        // Same update as the single-md5 version, but for a list: ["a","b"] with status 2 builds
        // "update offline_port set status = '2' where md5 = 'a' or md5 = 'b'".
        LogUtil.log(OfflineSqliteManager.class, "UpdateOfflinePort");
        if (md5s == null || md5s.size()<= 0) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("update ");
            sb.append(TABLE_PORT);
            sb.append(" set ");
            sb.append("status"+" = "+"'"+status+"'");
            sb.append(" where ");
            int size=md5s.size();
            for(int i=0;i<size;i++)
            {
                sb.append("md5"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(md5s.get(i))));
                // " or " goes only between terms, so a one-element list yields a plain "where md5
                // = 'a'".
                if (i<size-1){
                    sb.append(" or ");
                }
            }
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }


    /**
     * 根据md5修改表格
     */
    public synchronized void updateResDataTomd5(String md5,int status) {
        // Same as updateOfflinePortStatus but on offline_data; every resource row sharing the md5
        // gets the new status.
        LogUtil.log(OfflineSqliteManager.class, "updateResData");
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("update ");
            sb.append(TABLE_Data);
            sb.append(" set ");
            sb.append("status"+" = "+"'"+status+"'");
            sb.append(" where ");
            sb.append("md5"+" = "+DatabaseUtils.sqlEscapeString(md5)+" ");
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }
    /**
     * List form: all md5s are joined with " or " into one update, so each matching offline_data
     * row is changed in a single statement.
     */
    public synchronized void updateResDataTomd5(ArrayList<String> md5s,int status) {
        LogUtil.log(OfflineSqliteManager.class, "updateResData");
        if (md5s == null || md5s.size()<= 0) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("update ");
            sb.append(TABLE_Data);
            sb.append(" set ");
            sb.append("status"+" = "+"'"+status+"'");
            sb.append(" where ");
            int size=md5s.size();
            for(int i=0;i<size;i++)
            {
                sb.append("md5"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(md5s.get(i))));
                if (i<size-1){
                    sb.append(" or ");
                }
            }
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }


    /**
     * 删除离线包离入口表（删除）
     */
    public synchronized void delOfflinePort(ArrayList<OfflineBean> offlineBeans){
        // Deletes every offline_port row whose md5 equals the md5 of any given bean; only the md5
        // field of each bean is read.
        LogUtil.log(OfflineSqliteManager.class, "delOfflinePort");
        if (offlineBeans == null || offlineBeans.size() <= 0) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("delete from ");
            sb.append(TABLE_PORT);
            sb.append(" where ");
            int size=offlineBeans.size();
            for(int i=0;i<size;i++)
            {
                // A bean with a null md5 contributes "md5 = 'null'", which matches only rows where
                // the text null was stored.
                sb.append("md5"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i).md5))+" ");
                if (i<size-1){
                    sb.append(" or ");
                }
            }
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }
    /**
     * 删除离线包离入口表（删除）
     */
    public synchronized void delOfflinePortToMd5(ArrayList<String> offlineBeans){
        // Despite the parameter name, the list holds md5 strings, not beans; the delete matches
        // offline_port rows on them joined with " or ".
        int md5num=offlineBeans == null ? 0 : offlineBeans.size();
        LogUtil.log(OfflineSqliteManager.class, "delOfflinePortToMd5_"+md5num);
        if (offlineBeans == null || offlineBeans.size() <= 0) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("delete from ");
            sb.append(TABLE_PORT);
            sb.append(" where ");
            int size=offlineBeans.size();
            for(int i=0;i<size;i++)
            {
                sb.append("md5="+DatabaseUtils.sqlEscapeString(String.valueOf(offlineBeans.get(i))));
                if (i<size-1){
                    sb.append(" or ");
                }
            }
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }

    /**
     * 删除资源表
     */
    public synchronized void delResData(ArrayList<String> md5s){
        // Removes every offline_data row whose md5 is in the list, e.g. ["a","b"] builds "delete
        // from offline_data where md5 = 'a' or md5 = 'b'".
        int md5num=md5s == null ? 0 : md5s.size();
        LogUtil.log(OfflineSqliteManager.class, "delResData_"+md5num);
        if (md5s == null || md5s.size() <= 0) {
            return;
        }
        SQLiteDatabase db =getWritableDatabase();
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("delete from ");
            sb.append(TABLE_Data);
            sb.append(" where ");
            int size=md5s.size();
            for(int i=0;i<size;i++)
            {
                sb.append("md5 = "+DatabaseUtils.sqlEscapeString(String.valueOf(md5s.get(i))));
                if (i<size-1){
                    sb.append(" or ");
                }
            }
            db.execSQL(sb.toString());
        }finally {
            close(db);
        }
    }


    /**
     * 查询所有入口表
     */
    public synchronized Map queryOfflinePort(){
        // Reads every offline_port row into an OfflineBean and returns them keyed by md5.
        LogUtil.log(OfflineSqliteManager.class, "queryOfflinePort");
        SQLiteDatabase db =getReadableDatabase();
        Map<String,OfflineBean> map=new HashMap<>();

        Cursor cursor=null;
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("select ");
            sb.append("* from ");
            sb.append(TABLE_PORT);
            cursor=db.rawQuery(sb.toString(),null);

            while(cursor.moveToNext())
            {
                OfflineBean offlineBean=new OfflineBean();
                offlineBean.moduleId=cursor.getString(cursor.getColumnIndex("moduleId"));
                offlineBean.moduleName=cursor.getString(cursor.getColumnIndex("moduleName"));
                offlineBean.md5=cursor.getString(cursor.getColumnIndex("md5"));
                offlineBean.url=cursor.getString(cursor.getColumnIndex("url"));
                offlineBean.desc=cursor.getString(cursor.getColumnIndex("desc"));
                offlineBean.packageSize=cursor.getLong(cursor.getColumnIndex("packageSize"));
                offlineBean.status=cursor.getInt(cursor.getColumnIndex("status"));
                offlineBean.createTime=cursor.getString(cursor.getColumnIndex("createTime"));
                // Keyed by md5, so when several rows share an md5 the one read last replaces the
                // others in the map.
                map.put(offlineBean.md5,offlineBean);
            }
            LogUtil.log(getClass(), "queryOfflinePort_map.size_"+map.size());
            // The loop only logs each bean; it does not change the map.
            if (map.size()>0){
                Iterator<Map.Entry<String,OfflineBean>> iterator=map.entrySet().iterator();
                while (iterator.hasNext()){
                    OfflineBean getOfflineBean=iterator.next().getValue();
                    LogUtil.log(getClass(), getOfflineBean.toString());
                }
            }
        }catch (Throwable e){
            // 查询失败时返回已读到的数据
        }finally{
            // Any Throwable while reading is swallowed, so the caller gets whatever rows were read
            // before the failure, possibly none.
            close(cursor,db);
        }
        return map;
    }

    /**
     * 按resMode查询资源表
     */

    public Map <String,ResData> queryResData(String resMode){
        // Not synchronized itself, but it only delegates with an empty status, which means no
        // status filter, to the synchronized two-argument version.
        return queryResData(resMode,"");
    }

    /**
     * 按md5查询资源表
     */
    public synchronized Map <String,ResData> queryResDataToMd5s(ArrayList<String> md5s){
        // A null list throws at md5s.size() inside the try; the catch swallows it and an empty map
        // is returned.
        LogUtil.log(OfflineSqliteManager.class,"queryResDataToMd5s");
        SQLiteDatabase db =getReadableDatabase();
        Map<String,ResData> map=new HashMap<>();
        Cursor cursor=null;
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("select ");
            sb.append("* from ");
            sb.append(TABLE_Data);
            int size=md5s.size();
            // An empty list returns an empty map instead of running an unfiltered select; finally
            // still closes the database.
            if (size==0){
                return map;
            }
            for(int i=0;i<size;i++)
            {
                // The first md5 opens the where clause and later ones are added with or, e.g.
                // ["a","b"] gives " where md5 = 'a'  or md5 = 'b' ".
                if (i==0){
                    sb.append(" where "+"md5"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(md5s.get(i)))+" ");
                }else{
                    sb.append(" or "+"md5"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(md5s.get(i)))+" ");
                }
            }
            cursor=db.rawQuery(sb.toString(),null);
            while(cursor.moveToNext())
            {
                ResData resData=new ResData();
                resData.resName=cursor.getString(cursor.getColumnIndex("resName"));
                resData.androidRelatedRule=cursor.getString(cursor.getColumnIndex("relatedRule"));
                resData.type=cursor.getString(cursor.getColumnIndex("resType"));
                resData.locationPath=cursor.getString(cursor.getColumnIndex("locationPath"));
                resData.md5=cursor.getString(cursor.getColumnIndex("md5"));
                resData.resMode=cursor.getString(cursor.getColumnIndex("resMode"));
                resData.status=cursor.getInt(cursor.getColumnIndex("status"));
                // Keyed by relatedRule, not md5, so resources sharing a rule collapse to the last
                // one read; a null rule becomes a null key, which HashMap allows.
                map.put(resData.androidRelatedRule,resData);
            }
            LogUtil.log(getClass(), "queryResData_map.size_"+map.size());
            if (map.size()>0){
                Iterator<Map.Entry<String,ResData>> iterator=map.entrySet().iterator();
                while (iterator.hasNext()){
                    ResData getResData=iterator.next().getValue();
                    LogUtil.log(getClass(), getResData.toString());
                }
            }
        }catch (Throwable e){
            // 查询失败时返回已读到的数据
        }finally{
            close(cursor,db);
        }
        return map;
    }

    /**
     * 查询资源表
     *
     * @param resMode 为空时查询全部资源
     * @param status 不为空时按状态过滤
     */
    public synchronized Map <String,ResData> queryResData(String resMode,String status){
        // Runs an unsynchronized-free filtered select on offline_data and returns one ResData per
        // relatedRule, the last row read winning on duplicates.
        LogUtil.log(OfflineSqliteManager.class,"queryResData");
        SQLiteDatabase db =getReadableDatabase();
        Map<String,ResData> map=new HashMap<>();
        Cursor cursor=null;
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("select ");
            sb.append("* from ");
            sb.append(TABLE_Data);

            if (!TextUtils.isEmpty(resMode)){
                sb.append(" where "+"resMode"+" = "+DatabaseUtils.sqlEscapeString(resMode)+" ");
            }
            if (!TextUtils.isEmpty(status)){
                // The status filter starts the where clause when resMode was empty, otherwise it
                // is joined with and: resMode "x", status "1" gives " where resMode = 'x'  and
                // status = '1' "; empty resMode and status "1" gives " where status = '1' ".
                sb.append((TextUtils.isEmpty(resMode)?" where ":" and ")+"status"+" = "+DatabaseUtils.sqlEscapeString(status)+" ");
            }
            cursor=db.rawQuery(sb.toString(),null);
            while(cursor.moveToNext())
            {
                ResData resData=new ResData();
                resData.resName=cursor.getString(cursor.getColumnIndex("resName"));
                resData.androidRelatedRule=cursor.getString(cursor.getColumnIndex("relatedRule"));
                resData.type=cursor.getString(cursor.getColumnIndex("resType"));
                resData.locationPath=cursor.getString(cursor.getColumnIndex("locationPath"));
                resData.md5=cursor.getString(cursor.getColumnIndex("md5"));
                resData.resMode=cursor.getString(cursor.getColumnIndex("resMode"));
                resData.status=cursor.getInt(cursor.getColumnIndex("status"));
                // Same keying as queryResDataToMd5s: one entry per relatedRule, later rows replace
                // earlier ones.
                map.put(resData.androidRelatedRule,resData);
            }
            LogUtil.log(getClass(), "queryResData_map.size_"+map.size());
            if (map.size()>0){
                Iterator<Map.Entry<String,ResData>> iterator=map.entrySet().iterator();
                while (iterator.hasNext()){
                    ResData getResData=iterator.next().getValue();
                    LogUtil.log(getClass(), getResData.toString());
                }
            }
        }catch (Throwable e){
            // 查询失败时返回已读到的数据
        }finally{
            close(cursor,db);
        }
        return map;
    }




    /**
     * 查询资源表，按relatedRule分组
     *
     * @param resMode 为空时查询全部资源
     */
    public synchronized Map <String,ArrayList<ResData>> queryResDatas(String resMode){
        // Unlike queryResData, rows that share a relatedRule are all kept, grouped into one list
        // per rule in the order the cursor returns them.
        LogUtil.log(OfflineSqliteManager.class,"queryResData");
        SQLiteDatabase db =getReadableDatabase();
        Map<String,ArrayList<ResData>> map=new HashMap<>();
        Cursor cursor=null;
        try{
            StringBuffer sb=new StringBuffer();
            sb.append("select ");
            sb.append("* from ");
            sb.append(TABLE_Data);

            if (!TextUtils.isEmpty(resMode)){
                sb.append(" where "+"resMode"+" = "+DatabaseUtils.sqlEscapeString(resMode)+" ");
            }
            cursor=db.rawQuery(sb.toString(),null);
            while(cursor.moveToNext())
            {
                ResData resData=new ResData();
                resData.resName=cursor.getString(cursor.getColumnIndex("resName"));
                resData.androidRelatedRule=cursor.getString(cursor.getColumnIndex("relatedRule"));
                resData.type=cursor.getString(cursor.getColumnIndex("resType"));
                resData.locationPath=cursor.getString(cursor.getColumnIndex("locationPath"));
                resData.md5=cursor.getString(cursor.getColumnIndex("md5"));
                resData.resMode=cursor.getString(cursor.getColumnIndex("resMode"));
                resData.status=cursor.getInt(cursor.getColumnIndex("status"));
                ArrayList<ResData> resDatas=null;
                // The null check on the stored list means a key mapped to null would also get a
                // fresh list, though this method only ever puts non-null lists.
                if (map.containsKey(resData.androidRelatedRule)&&map.get(resData.androidRelatedRule)!=null){
                    resDatas=map.get(resData.androidRelatedRule);
                    resDatas.add(resData);
                }else{
                    resDatas=new ArrayList<>();
                    resDatas.add(resData);
                    map.put(resData.androidRelatedRule,resDatas);
                }
            }
            LogUtil.log(getClass(), "queryResData_map.size_"+map.size());
            if (map.size()>0){
                Iterator<Map.Entry<String,ArrayList<ResData>>> iterator=map.entrySet().iterator();
                while (iterator.hasNext()){
                    ArrayList<ResData> getResDatas=iterator.next().getValue();
                    LogUtil.log(getClass(),getResDatas.toString());
                }
            }
        }catch (Throwable e){
            // 查询失败时返回已读到的数据
        }finally{
            // Reached on success, on early failure and after a swallowed error alike, so the
            // cursor and database are always released before the map is returned.
            close(cursor,db);
        }
        return map;
    }



    /**
     * 关闭数据库连接
     */
    private void close(SQLiteDatabase db) {
        // Null-safe so callers can pass whatever getWritableDatabase returned without checking.
        if (db != null) {
            db.close();
        }
    }

    /**
     * The cursor is closed before the database it reads from; either may be null, e.g. when the
     * query threw before a cursor was made.
     */
    private void close(Cursor c, SQLiteDatabase db) {
        if (c != null) {
            c.close();
        }
        if (db != null) {
            db.close();
        }
    }
}

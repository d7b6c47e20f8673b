/*
 * Keeps player-wide settings in a private SharedPreferences file: the download database name for
 * the current user and a persistent device UUID. init must run first. It stores the application
 * context in a static field, starts the download client and calls getUUID, so a UUID exists and is
 * handed to PlayerUuidHolder. Later calls reopen the preferences from that static context.
 */
package com.baijiahulian;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiahulian.downloader.DownloadClient;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;
import com.baijiahulian.downloader.download.db.DownloadDBManager;
import com.baijiahulian.player.playerview.utils.PlayerUuidHolder;

public class BJVideoPlayerSDK {

    private static BJVideoPlayerSDK INSTANCE;
    /**
     * Static, so every instance returned by getInstance shares it; only init assigns it.
     */
    private static Context context;

    private static final String SP_NAME = "sp_bj_video_player";
    private static final String SP_KEY_CUR_USER_DB_INFO = "sp_key_cur_user_info";
    private static final String SP_KEY_UUID = "sp_key_uuid";
    private static final String SP_KEY_HAS_UUID = "sp_key_has_uuid";

    private SharedPreferences sp;

    public static BJVideoPlayerSDK getInstance() {
        return INSTANCE == null ? new BJVideoPlayerSDK() : INSTANCE;
    }

    /**
     * 建议在 Application 中调用
     *
     * @param context context
     */
    public void init(Application context) {
        BJVideoPlayerSDK.context = context;
        sp = BJVideoPlayerSDK.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        initDownload();
        // Called here so the first launch generates and stores a UUID, and later launches load the
        // stored one into PlayerUuidHolder.
        getUUID();
    }

    private void initDownload() {
        DownloadClient.init(context);
    }

    /**
     * 设置当前用户创建的下载数据库的名称.
     *
     * @param dbName 数据库名称.
     */
    public void setCurUserDBName(String dbName) {
        // TextUtils.isEmpty also rejects null. The preference lookup below needs init to have set
        // context.
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalStateException("db name cannot be empty");
        }

        if (!dbName.endsWith(".db")) {
            throw new IllegalStateException("db name should end with \".db\"");
        }
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_CUR_USER_DB_INFO, dbName);
        editor.apply();
    }

    /**
     * 获取当前用户数据库的名称  若未设置，则返回默认名称
     *
     * @return 数据库名称.
     */
    public String getCurUserDBName() {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(SP_KEY_CUR_USER_DB_INFO, "bj_v_downloader.db");
    }

    /**
     * 释放下载客户端.
     */
    public void releaseDownloadClient() {
        VideoDownloadService.DOWNLOAD_MANAGER = null;
        VideoDownloadManager.mInstance = null;
        DownloadDBManager.INSTANCE = null;
    }

    public String getUUID(){
        // Before init, neither sp nor context is set, so an empty string is returned and nothing
        // is stored.
        if(sp == null){
            if(context == null){
                return "";
            }else{
                sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
        }
        String uuid;

        if(sp.getBoolean(SP_KEY_HAS_UUID, false)){
            PlayerUuidHolder.setUuid(sp.getString(SP_KEY_UUID, ""));
            uuid = sp.getString(SP_KEY_UUID, "");
        }else{
            uuid = generateUUID();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SP_KEY_UUID, uuid);
            editor.putBoolean(SP_KEY_HAS_UUID, true);
            editor.apply();

            PlayerUuidHolder.setUuid(uuid);
        }
        return uuid;
    }

    private String generateUUID() {
        // Eight four-digit groups give 32 hex digits laid out 8-4-4-4-12.
        String uuid = seed() + seed() + "-" + seed() + "-" + seed() + "-" + seed()+ "-" + seed() + seed() + seed();
        return uuid;
    }

    private String seed(){
        // (1+random)*0x10000 lies in [0x10000, 0x20000), so the hex string has five digits
        // starting with 1. Dropping that digit keeps four digits with leading zeros; for example,
        // random 0.5 gives 0x18000, then "18000", then "8000".
        return Integer.toHexString((int)((1+Math.random())*0x10000)).substring(1);
    }


}

/*
 * Static access point for player settings, which are kept in two ways. The skip-header, skip-tail
 * and auto-next flags are saved and loaded through PreferencesUtil under fixed keys, so each call
 * needs a Context. Preferred definition and continue-play are fields of a PlayerConfig held in a
 * static in-memory map keyed by partner. Every method here uses the Constants.SUB_PARTNER entry of
 * that map.
 */
package com.valravia.player.sdk.setting;

import android.content.Context;

import com.valravia.player.sdk.base.utils.PreferencesUtil;
import com.valravia.player.sdk.common.Constants;
import com.valravia.player.sdk.manager.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class PlayerSettings {
    public static final String TAG = "PlayerSettings";

    /**
     * One PlayerConfig per partner string, created on first lookup. The map is static, so its
     * values are shared by every caller for as long as the class stays loaded.
     */
    private static Map<String, PlayerConfig> playerConfigs = new HashMap<String, PlayerConfig>();

    /**
     * Synchronized so that concurrent first calls for the same partner cannot each create and
     * store a config. Repeated calls for one partner return the same instance, so the setters and
     * getters below see each other's changes.
     */
    private static synchronized PlayerConfig getPlayerConfig(String partner) {

        PlayerConfig config = null;
        if(playerConfigs.containsKey(partner)) {
            config = playerConfigs.get(partner);
        } else {
            config = new PlayerConfig();
            playerConfigs.put(partner, config);
        }

        return config;
    }

    /**
     * Not synchronized itself, but it delegates to the synchronized lookup, so every in-memory
     * setting here reads and writes the SUB_PARTNER entry.
     */
    private static PlayerConfig getPlayerConfig() {

        return getPlayerConfig(Constants.SUB_PARTNER);
    }
    private static final String KEY_NEED_SKIP_HEADER = "isNeedSkipHeader";
    private static final String KEY_NEED_SKIP_TAIL = "isNeedSkipTail";
    private static final String KEY_NEED_AUTO_NEXT = "isNeedAutoNext";

    /**
     * 设置片头跳过
     * @param mContext
     * @param s
     */
    public static void setNeedSkipHeader(Context mContext, boolean s){
        PreferencesUtil.save(mContext, KEY_NEED_SKIP_HEADER,s);
    }

    /**
     * 获取片头跳过的设置
     * @param mContext
     * @return
     */
    public static boolean getNeedSkipHeader(Context mContext){
        // Returns true when nothing has been saved yet, as skip-tail also does. Auto-next defaults
        // to false instead.
        return PreferencesUtil.load(mContext,KEY_NEED_SKIP_HEADER,true);
    }

    /**
     * 设置片尾跳过
     * @param mContext
     * @param s
     */
    public static void setNeedSkipTail(Context mContext, boolean s){
        PreferencesUtil.save(mContext, KEY_NEED_SKIP_TAIL,s);
    }

    /**
     * 获取片尾跳过的设置
     * @param mContext
     * @return
     */
    public static boolean getNeedSkipTail(Context mContext){
        return PreferencesUtil.load(mContext, KEY_NEED_SKIP_TAIL, true);
    }

    /**
     * 设置自动下一集
     * @param mContext
     * @param s
     */
    public static void setNeedAutoNext(Context mContext, boolean s){
        PreferencesUtil.save(mContext, KEY_NEED_AUTO_NEXT,s);
    }

    /**
     * 获取自动下一集
     * @param mContext
     * @return
     */
    public static boolean getNeedAutoNext(Context mContext){
        return PreferencesUtil.load(mContext, KEY_NEED_AUTO_NEXT, false);
    }
    /**
     * 设置首选清晰度
     * @param index
     */
    public static void setPreferDefinition(int index){

        // No range check happens here; the index goes straight to the shared config and is
        // returned unchanged by getPreferDefinition.
        PlayerConfig config = getPlayerConfig();
        config.setmPreferDefinition(index);
    }

    /**
     * 获取首选清晰度
     * @return the index of preferDefinition
     */
    public static int getPreferDefinition(){

        PlayerConfig config = getPlayerConfig();
        return config.getmPreferDefinition();
    }

    /**
     * 获取是否续播
     * @return 是否续播
     */
    public static boolean getNeedContinuePlay(){

        PlayerConfig config = getPlayerConfig();
        return config.isNeedContinuePlay();
    }
    public static void setNeedContinuePlay(boolean isNeedContinuePlay){

        PlayerConfig config = getPlayerConfig();
        config.setNeedContinuePlay(isNeedContinuePlay);
    }
}

/*
 * Typed getters and setters over a preference store provided by AbstractSetting, with one key
 * constant per value and the Context and file key passed straight to the superclass. When nothing
 * is stored, string reads return null, int reads 0 and boolean reads false, so callers must handle
 * a null token, id or account. The user account is saved as a whole model through putModel and
 * read back with getModel. Push ids are the exception to fixed keys: the caller supplies the key
 * itself.
 */
package com.valravia.student.setting;

import android.content.Context;

import com.valravia.student.model.UserAccount;
import com.common.lib.appcompat.AbstractSetting;

public class CommonSetting extends AbstractSetting {
    public static final String AUTH_TOKEN = "AUTH_TOKEN";

    public static final String USER_ACCOUNT = "USER_ACCOUNT";

    public static final String VERSION_CODE = "VERSION_CODE";

    public static final String FIRST_START = "FIRST_START";

    public static final String LAST_LOGON_PHONE = "LAST_LOGON_PHONE";

    public static final String QUESTION_FLOAT_SHOWN = "QUESTION_FLOAT_SHOWN";

    public static final String UUID = "UUID";
    public static final String UID = "UID";
    public static final String HOME_UPDATE = "HOME_UPDATE";
    public static final String FOLLOW_INSTRUCTION = "FOLLOW_INSTRUCTION";
    public static final String FAVOURITE_INSTRUCTION = "FAVOURITE_INSTRUCTION";
    public static final String FAVOURITE_NEWS_INSTRUCTION = "FAVOURITE_NEWS_INSTRUCTION";
    public static final String PLAYER_TYPE = "PLAYER_TYPE";
    /**
     * 下载相关的本地设置，默认都是自动选清晰度
     */
    public static final String OFFLINE_VIDEO_DEFINITION = "OFFLINE_VIDEO_DEFINITION";
    public static final String OFFLINE_MOBILE_DOWNLOAD = "OFFLINE_MOBILE_DOWNLOAD";
    public static final String DOWNLOAD_INSTRUCTION = "DOWNLOAD_INSTRUCTION";

    public CommonSetting(Context context, String prefFileKey) {
        super(context, prefFileKey);
    }

    public String getUpdate() {
        return getString(HOME_UPDATE, null);
    }

    public void setUpdate(String update) {
        putString(HOME_UPDATE, update);
    }

    public String getUID() {
        return getString(UID, null);
    }

    public void setUID(String uid) {
        putString(UID, uid);
    }

    public String getUUID() {
        return getString(UUID, null);
    }

    public void setUUID(String uuid) {
        putString(UUID, uuid);
    }

    public UserAccount getUserAccount() {
        return getModel(USER_ACCOUNT, UserAccount.class);
    }

    public void setUserAccount(UserAccount account) {
        putModel(USER_ACCOUNT, account);
    }

    public String getAuthToken() {
        return getString(AUTH_TOKEN, null);
    }

    public void setAuthToken(String authToken) {
        putString(AUTH_TOKEN, authToken);
    }

    /**
     * Any nonzero value marks the app as started before; isFirstStart is true only while the
     * stored int is 0 or absent, e.g. after setFirstStart(1) it returns false.
     */
    public void setFirstStart(int value) {
        putInt(FIRST_START, value);
    }

    public boolean isFirstStart() {
        return getInt(FIRST_START, 0) == 0;
    }

    public String getLastLogonPhone() {
        return getString(LAST_LOGON_PHONE, null);
    }

    public void setLastLogonPhone(String phone) {
    }

    public int getVersionCode() {
        return getInt(VERSION_CODE, 0);
    }

    public void setVersionCode(int versionCode) {
        putInt(VERSION_CODE, versionCode);
    }

    /**
     * The tag is used directly as the preference key, so it must not equal one of the constants
     * above; a tag of "UID" would overwrite the stored user id.
     */
    public void setPushId(String tag, String pushId) {
        putString(tag, pushId);
    }

    public String getPushId(String tag) {
        return getString(tag, null);
    }

    public void setOfflineDownloadDefinition(int definition) {
        putInt(OFFLINE_VIDEO_DEFINITION, definition);
    }

    /**
     * Returns 0 until a definition has been saved.
     */
    public int getOfflineDownloadDefinition() {
        return getInt(OFFLINE_VIDEO_DEFINITION, 0);
    }

    public void setOfflineMobileDownload(boolean isDownload) {
        putBoolean(OFFLINE_MOBILE_DOWNLOAD, isDownload);
    }

    /**
     * Downloading over mobile data reads as off until it has been explicitly set to true.
     */
    public boolean getOfflineMobileDownload() {
        return getBoolean(OFFLINE_MOBILE_DOWNLOAD, false);
    }

    public boolean isDownloadInstructionShown() {
        return getBoolean(DOWNLOAD_INSTRUCTION, false);
    }

    public void setDownloadInstruction(boolean shown) {
        putBoolean(DOWNLOAD_INSTRUCTION, shown);
    }

    public boolean isFavouriteInstructionShown() {
        return getBoolean(FAVOURITE_INSTRUCTION, false);
    }

    public void setFavouriteInstruction(Boolean shown) {
        putBoolean(FAVOURITE_INSTRUCTION, shown);
    }

    public boolean isFollowInstructionShown() {
        return getBoolean(FOLLOW_INSTRUCTION, false);
    }

    public void setFollowInstruction(Boolean shown) {
        putBoolean(FOLLOW_INSTRUCTION, shown);
    }

    public boolean isFavouriteNewsInstructionShown() {
        return getBoolean(FAVOURITE_NEWS_INSTRUCTION, false);
    }

    public void setFavouriteNewsInstruction(Boolean shown) {
        putBoolean(FAVOURITE_NEWS_INSTRUCTION, shown);
    }

    public void setPlayerType(int type) {
        putInt(PLAYER_TYPE, type);
    }

    public int getPlayerType() {
        return getInt(PLAYER_TYPE, 0);
    }

    public void setQuestionFloatShown(boolean shown) {
        putBoolean(QUESTION_FLOAT_SHOWN, shown);
    }

    public boolean getQuestionFlaotShown() {
        return getBoolean(QUESTION_FLOAT_SHOWN, false);
    }
}

/*
 * Holds one process-wide instance that reads and writes app settings through a static
 * SharedPreferencesUtil. Callers must get the holder from getAppCacheHolder before calling any
 * instance method, because that call creates the preferences wrapper the methods use. Most methods
 * read or write one fixed key, each with its own default. Expiring entries store the value
 * together with "<key>DURATION" and "<key>LAST_TIME"; saveKeyValueForTime writes the three, and
 * compareTime and getValueForKey check them. Some keys are built at call time, from the app
 * version name or the logged-in user's number.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

public class AppCacheHolder {

	/**
	 * These are durations in milliseconds: HOUR is 3,600,000, DAY is 86,400,000 and MINUTE is
	 * 60,000. They use the same unit as the timer argument of saveKeyValueForTime.
	 */
	public static final long HOUR = 60 * 60 * 1000;
	public static final long DAY = 24 * HOUR;
	public static final long MINUTE = 60 * 1000;

	/**
	 * This field is static and is set only in getAppCacheHolder. Every instance method reads it
	 * without a null check.
	 */
	protected static SharedPreferencesUtil sharedPreferences;
	private static AppCacheHolder utilApp;

	/**
	 * Each field is created only while it is still null. The wrapper is built from
	 * BaseApplication.getInstance(), so the application object must exist before the first call.
	 */
	public static AppCacheHolder getAppCacheHolder() {
		if (utilApp == null) {
			utilApp = new AppCacheHolder();
		}
		if (sharedPreferences == null) {
			sharedPreferences = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance());
		}
		return utilApp;
	}

	/**
	 * Returns false when the value key is absent. Otherwise it returns true while the time since
	 * LAST_TIME is strictly less than DURATION. For example, an entry saved at 1,000,000 with
	 * duration 60,000 gives true at 1,050,000 and false at 1,060,000.
	 */
	public boolean compareTime(String key) {
		if (sharedPreferences.read(key) == null) {
			return false;
		} else {
			long duration = sharedPreferences.readLong(key + "DURATION");
			long lastTime = sharedPreferences.readLong(key + "LAST_TIME");
			return duration > (System.currentTimeMillis() - lastTime);
		}
	}

	/**
	 * The key ends with the current version name, so each app version keeps its own counter.
	 */
	public void countAppOpenApply(Context context,String count){
		sharedPreferences.saveApply("COUNT_APP"+AppUtils.getAppVersionName(context), count);
	}

	public int getAppHttps(){
		return sharedPreferences.readInt("APP_CONFIG_HTTPS");
	}

	public boolean getBackgroundPlayFlag(){
		return sharedPreferences.readBoolean("background_play_flag");
	}

	public boolean getBoolean(String key){
		return sharedPreferences.readBoolean(key, false);
	}

	public boolean getClearSP(){
		return sharedPreferences.readBoolean("clearOldSP",false);
	}

    //查询次数用户自增
	public String getCountAppOpen(Context context){
		// A counter that was never saved reads as the string "0". The same key is built and read a
		// second time to return the stored value.
		if(sharedPreferences.read("COUNT_APP"+AppUtils.getAppVersionName(context))==null){
			return "0";
		}else {
			return sharedPreferences.read("COUNT_APP"+AppUtils.getAppVersionName(context));
		}

	}

	public String getDiscoveryRedPointById(String id){
		return sharedPreferences.read(id);
	}

	public boolean getFlagLiBaiInvite(){
		return sharedPreferences.readBoolean("flag_li_bai_invite",false);
	}

	public int getInt(String key){
		return sharedPreferences.readInt(key);
	}

    @Deprecated
	public <T> T getInterest(Class<T> clazz) {
		String str = sharedPreferences.read("interest");
		T data = null;
		if (str != null) {
			data = JsonParse.parseJavaObject(str, clazz);
		}
		return data;
	}

    @Deprecated
	public <T> T getInterestLabel(Class<T> clazz) {
		String str = sharedPreferences.read("interest_label");
		T data = null;
		if (str != null) {
			data = JsonParse.parseJavaObject(str, clazz);
		}
		return data;
	}

    @Deprecated
	public <T> T getInterestLabelOne(Class<T> clazz) {
		String str = sharedPreferences.read("interest_label_one");
		T data = null;
		if (str != null) {
			data = JsonParse.parseJavaObject(str, clazz);
		}
		return data;
	}

    @Deprecated
	public String getInterestLabelPrefer() {
		return sharedPreferences.read("interest_label_prefer");
	}

	public long getLong(String key){
		return sharedPreferences.readLong(key);
	}

	/**
	 * A stored 0 counts as unset and gives 16, so saving 0 through saveMiniAppConfig reads back as
	 * 16.
	 */
	public int getMiniAppConfig(){
		int value =  sharedPreferences.readInt("APP_MINI_APP");
		if(value==0){
			return 16;
		}else {
			return value;
		}
	}
	/**
	 * This flag defaults to true when unset, unlike most flags here, which default to false.
	 */
	public boolean getPoetryYinYueFlag(){
		return sharedPreferences.readBoolean("flag_poetry_yinyue",true);
	}

	public String getString(String key){
		return sharedPreferences.read(key);
	}

	/**
	 * Returns null for both a missing entry and an expired one. An expired value stays stored and
	 * can still be read through getString.
	 */
	public String getValueForKey(String key) {
		if (compareTime(key)) {
			return sharedPreferences.read(key);
		} else {
			return null;
		}
	}
	/**
	 * Any stored value other than "0" counts as allowed. A missing value gives false.
	 */
	public boolean isAllowCacheBySim() {
		String flag = sharedPreferences.read("CACHE_ALLOW_SIM");
		if (flag != null && !flag.equals("0")) {
			return true;
		}else{
			return false;
		}
	}

	public boolean isOpenReadingMode() {
		return sharedPreferences.readBoolean("reading_mode",false);
	}


	/**
	 * 是否允许无流量上传、下载
	 * @return
	 */
	public boolean isZenbeRixDownload(){
		// The flag key is "<user number>_zenberix_flow". When not logged in there is no user prefix,
		// so all logged-out reads share one key.
		String user = "";
		if (UserHolderUtil.getUserHolder().checkLogin()) {
			user = UserHolderUtil.getUserHolder().getUser().number;
		}
		return sharedPreferences.readBoolean(user+"_zenberix_flow",false);
	}

	/**
	 * 知识图谱引导
	 */
	public boolean readFirstShowKnowledgeGraphGuide(){
		// Reads true until saveFirstShowKnowledgeGraphGuide stores false.
		return sharedPreferences.readBoolean("knowledge_graph_guide",true);
	}

	public void save(String key, int value){
		sharedPreferences.saveInt(key,value);
	}

	public void saveAppHttps(int flag){
		sharedPreferences.saveInt("APP_CONFIG_HTTPS",flag);
	}

	public void saveBackgroundPlayFlag(boolean isBack){
		sharedPreferences.saveBoolean("background_play_flag",isBack);
	}

	@Deprecated
	public void saveChooseInterestUserRoleFlag(){
		sharedPreferences.save("choose_interest_user_role_v1","flag");
	}

    public void saveClearSP(){
        sharedPreferences.saveBoolean("clearOldSP",true);
    }

    public void saveDiscoveryRedPoint(String id,String redPointCount){
		sharedPreferences.save(id,redPointCount);
	}

    @Deprecated
    public void saveFirstChooseInterestUserRoleFlag(){
		sharedPreferences.saveLong("first_choose_interest_user_role",System.currentTimeMillis());
	}

	public void saveFirstShowKnowledgeGraphGuide(boolean isFirst){
		sharedPreferences.saveBoolean("knowledge_graph_guide",isFirst);
	}

	public void saveFlagLiBaiInvite(boolean flag) {
		sharedPreferences.saveBoolean("flag_li_bai_invite",flag);
	}

    @Deprecated
	public void saveInterest(Object obj) {
		sharedPreferences.save("interest", JsonParse.parseString(obj));
	}

    @Deprecated
	public void saveInterestLabel(Object obj) {
		sharedPreferences.save("interest_label", JsonParse.parseString(obj));
	}

    @Deprecated
	public void saveInterestLabelOne(Object obj) {
		sharedPreferences.save("interest_label_one", JsonParse.parseString(obj));
	}

    @Deprecated
	public void saveInterestLabelPrefer(String id) {
		sharedPreferences.save("interest_label_prefer", id);
	}

	/**
	 * An empty key writes nothing. Saving again under the same key replaces the value and restarts
	 * the expiry window from the current time.
	 */
	public void saveKeyValueForTime(String key, String value, long timer) {
		if (StringUtil.isEmpty(key)) {
			return;
		}
		sharedPreferences.save(key, value);
		sharedPreferences.saveLong(key+"DURATION", timer);
		sharedPreferences.saveLong(key+"LAST_TIME", System.currentTimeMillis());
	}

	/**
	 * Writes the same three entries as saveKeyValueForTime, but through the util's apply variants.
	 */
	public void saveKeyValueForTimeApply(String key, String value, long timer){
		if (StringUtil.isEmpty(key)) {
			return;
		}
		sharedPreferences.saveApply(key, value);
		sharedPreferences.saveLongApply(key+"DURATION", timer);
		sharedPreferences.saveLongApply(key+"LAST_TIME", System.currentTimeMillis());
	}

	public void saveMiniAppConfig(int config){
		sharedPreferences.saveInt("APP_MINI_APP",config);
	}

	public void savePoetryYinYueFlag(boolean flag){
		sharedPreferences.saveBoolean("flag_poetry_yinyue",flag);
	}

	public void saveReadingMode(boolean isReadMode) {
		sharedPreferences.saveBoolean("reading_mode",isReadMode);
	}

	/**
	 * Builds the same user-prefixed key as isZenbeRixDownload. A flag saved while logged out sits
	 * under the bare "_zenberix_flow" key, and after login the reads use a different key.
	 */
	public void saveZenbeRixDownload(boolean isFlow){
		String user = "";
		if (UserHolderUtil.getUserHolder().checkLogin()) {
			user = UserHolderUtil.getUserHolder().getUser().number;
		}
		sharedPreferences.saveBoolean(user+"_zenberix_flow",isFlow);
	}

	public void setAllowCacheBySim(String allow) {
		sharedPreferences.save("CACHE_ALLOW_SIM", allow);
	}

	public void save(String key, long value){
		sharedPreferences.saveLong(key,value);
	}

	public void save(String key, boolean value){
		sharedPreferences.saveBoolean(key,value);
	}

	public void save(String key, String value){
		sharedPreferences.save(key,value);
	}

}

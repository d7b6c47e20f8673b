/*
 * Typed wrapper over one named preferences file, reached through SharePreferenceUtil, which
 * subclasses use for their own keys. Getters return the given default when a key is absent. Put
 * methods return the util's success flag. Model objects and lists are turned into JSON strings
 * with fastjson and stored as strings under a key. They are read back with getModel or
 * getModelList, using the same class that was written.
 */
package com.common.lib.appcompat;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.common.lib.model.BaseModel;
import com.common.lib.utils.SharePreferenceUtil;

import java.util.List;
import java.util.Map;

public abstract class AbstractSetting {
	private String mSettingFileName;
	private SharePreferenceUtil mSharePreferenceUtil;
	
	/**
	 * The file name is fixed for the object's life, so each subclass instance reads and writes
	 * only that one preferences file.
	 */
	public AbstractSetting(Context context, final String settingFileName) {
		mSettingFileName = settingFileName;
		mSharePreferenceUtil = new SharePreferenceUtil(context, mSettingFileName);
	}

	protected String getString(String prefKey, String defaultValue) {
		return mSharePreferenceUtil.getStringValue(prefKey, defaultValue);
	}
	
	protected boolean getBoolean(String prefKey, boolean defaultValue) {
		return mSharePreferenceUtil.getBooleanValue(prefKey, defaultValue);
	}
	
	protected float getFloat(String prefKey, float defaultValue) {
		return mSharePreferenceUtil.getFloatValue(prefKey, defaultValue);
	}
	
	protected int getInt(String prefKey, int defaultValue) {
		return mSharePreferenceUtil.getIntValue(prefKey, defaultValue);
	}
	
	protected long getLong(String prefKey, long defaultValue) {
		return mSharePreferenceUtil.getLongValue(prefKey, defaultValue);
	}
	
	/**
	 * Despite its name, defaultValue in these put methods is the value that gets stored.
	 */
	protected boolean putBoolean(String prefKey, boolean defaultValue) {
		return mSharePreferenceUtil.putBoolean(prefKey, defaultValue);
	}
	
	protected boolean putString(String prefKey, String defaultValue) {
		return mSharePreferenceUtil.putString(prefKey, defaultValue);
	}
	
	protected boolean putFloat(String prefKey, float defaultValue) {
		return mSharePreferenceUtil.putFloat(prefKey, defaultValue);
	}
	
	protected boolean putLong(String prefKey, long defaultValue) {
		return mSharePreferenceUtil.putLong(prefKey, defaultValue);
	}
	
	protected boolean putInt(String prefKey, int defaultValue) {
		return mSharePreferenceUtil.putInt(prefKey, defaultValue);
	}
	
	/**
	 * Returns the raw map of every key in this file, with values still in their stored types,
	 * including model JSON strings.
	 */
	public Map getAll() {
		return mSharePreferenceUtil.getAll();
	}
	
	public boolean contains(String prefKey) {
		return mSharePreferenceUtil.contains(prefKey);
	}
	
	public boolean delete(String prefKey) {
		return mSharePreferenceUtil.delete(prefKey);
	}
	
	public boolean clear() {
		return mSharePreferenceUtil.clear();
	}
	
	/**
	 * A null model stores a null string, so a later getModel on that key returns null, the same as
	 * a missing key.
	 */
	protected <T> boolean putModel(String prefKey, T tValue) {
		String value = null;
		if (tValue != null) {
			value = JSON.toJSONString(tValue);
		}
		return putString(prefKey, value);
	}
	
	protected <T> boolean putModelList(String prefKey, List<T> value) {
		String value1 = null;
		if(value != null){
			value1 = JSON.toJSONString(value);
		}
		return putString(prefKey, value1);
	}
	
	/**
	 * Reads with a null default, so an absent key gives null here instead of a parse error.
	 */
	protected <T> T getModel(String prefKey, Class<T> clzz) {
		String value = getString(prefKey, null);
        if (value != null) {
            return JSON.parseObject(value, clzz);
        }
        return null;
	}
	
	/**
	 * parseArray needs a JSON array, which is the form putModelList writes; a key written by
	 * putModel holds an object, not an array.
	 */
	protected <T> List<T> getModelList(String prefKey, Class<T> clzz) {
		String value = getString(prefKey, null);
        if (value != null) {
            return JSON.parseArray(value, clzz);
        }
        return null;
	}
}
